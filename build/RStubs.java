import java.nio.file.*;
import java.util.*;
import java.util.regex.*;

/**
 * Build step, run as: java build/RStubs.java <r-gen-dir> <app-package> <pkg1:pkg2:...> [<java-src-dir>]
 * aapt v1 writes only the app's R.java. This makes its nested classes non-final and gives every
 * library package a tiny R whose nested classes extend the app's ones: precompiled library code
 * does getstatic androidx/x/R$attr.y, and JVM field resolution finds y in the superclass.
 * A package that already has an R.java under <java-src-dir> keeps that file and gets none.
 */
public class RStubs {
    public static void main(String[] a) throws Exception {
        Path gen = Paths.get(a[0]);
        String app = a[1];
        Path appR = gen.resolve(app.replace('.', '/')).resolve("R.java");
        String src = Files.readString(appR);
        Matcher m = Pattern.compile("public static final class (\\w+) \\{").matcher(src);
        List<String> kinds = new ArrayList<>();
        while (m.find()) kinds.add(m.group(1));
        Files.writeString(appR, src.replaceAll("public static final class (\\w+) \\{", "public static class $1 {"));
        Set<String> pkgs = new TreeSet<>(Arrays.asList(a.length > 2 ? a[2].split(":") : new String[0]));
        pkgs.remove(""); pkgs.remove(app);
        int written = 0;
        for (String p : pkgs) {
            if (a.length > 3 && Files.exists(Paths.get(a[3]).resolve(p.replace('.', '/')).resolve("R.java"))) continue;
            StringBuilder sb = new StringBuilder("package ").append(p).append(";\n\npublic final class R {\n");
            for (String k : kinds)
                sb.append("  public static final class ").append(k).append(" extends ").append(app).append(".R.").append(k).append(" {}\n");
            sb.append("}\n");
            Path out = gen.resolve(p.replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, sb.toString());
            written++;
        }
        System.out.println("R stubs: " + written + " packages, " + kinds.size() + " kinds");
    }
}
