// Stand-in for ManifestWriter of the "aegis" DRM video SDK (com.ralronia.aegis), which the given
// VdoDlService uses to write the offline DASH manifest once all files are downloaded. The SDK is a
// vendor's DRM/player library that no registry serves.
package com.ralronia.aegis.offline.internal;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * Copies a DASH manifest, keeping only the Representations whose numeric id is one of the chosen
 * track ids (all of them when no id is given), and dropping AdaptationSets left without any.
 */
public final class ManifestWriter {

    private final String sourcePath;
    private final String destPath;
    private final int[] trackIds;

    public ManifestWriter(String sourcePath, String destPath, int[] trackIds) {
        this.sourcePath = sourcePath;
        this.destPath = destPath;
        this.trackIds = trackIds;
    }

    public void write() throws IOException {
        File source = new File(sourcePath);
        if (!source.isFile()) {
            throw new IOException("manifest not found: " + sourcePath);
        }
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Document document = factory.newDocumentBuilder().parse(source);
            if (trackIds != null && trackIds.length > 0) {
                Set<String> keep = new HashSet<>();
                for (int id : trackIds) {
                    keep.add(String.valueOf(id));
                }
                NodeList representations = document.getElementsByTagNameNS("*", "Representation");
                List<Element> drop = new ArrayList<>();
                for (int i = 0; i < representations.getLength(); i++) {
                    Element representation = (Element) representations.item(i);
                    if (!keep.contains(representation.getAttribute("id").trim())) {
                        drop.add(representation);
                    }
                }
                for (Element representation : drop) {
                    Node parent = representation.getParentNode();
                    parent.removeChild(representation);
                    if (parent instanceof Element && parent.getParentNode() != null
                            && ((Element) parent).getElementsByTagNameNS("*", "Representation").getLength() == 0) {
                        parent.getParentNode().removeChild(parent);
                    }
                }
            }
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            transformer.transform(new DOMSource(document), new StreamResult(new File(destPath)));
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("manifest error: " + e.getMessage(), e);
        }
    }
}
