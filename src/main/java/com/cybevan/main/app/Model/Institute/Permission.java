/*
 * Maps a JSON object of named sections to lists of strings, one list per section, for Gson to fill
 * from or write to a response. The JSON keys are upper-case phrases that may contain spaces or an
 * ampersand, so each field's annotation carries the real key while the Java names differ. A
 * section missing from the JSON stays null rather than becoming an empty list, and each getter
 * hands back the stored list itself.
 */
package com.cybevan.main.app.Model.Institute;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable for Java serialization; this works for Gson-built objects because Gson's default
 * List handling creates an ArrayList, which is serializable.
 */
public class Permission implements Serializable {

    /**
     * Fixes the serialization version so serialized copies stay readable across builds; being
     * static, Gson does not write it to JSON.
     */
    private final static long serialVersionUID = 109499443272040567L;
    /**
     * Keys like this one contain a space, which no Java identifier can hold, so the annotation is
     * the only link between the key and the field.
     */
    @Expose
    @SerializedName("BATCH MANAGEMENT")
    private List<String> bATCHMANAGEMENT = null;
    /**
     * Unlike its neighbours this field is named fully in upper case, yet its key and accessor
     * pattern match the others.
     */
    @Expose
    @SerializedName("NOTES")
    private List<String> NOTES = null;
    /**
     * Field names vary in case, from crm to bATCHMANAGEMENT, while getters use upper case
     * throughout, so look up the getter, not the field name, when reading a section.
     */
    @Expose
    @SerializedName("CRM")
    private List<String> crm = null;
    @Expose
    @SerializedName("DAILY DOSE")
    private List<String> dAILYDOSE = null;
    @Expose
    @SerializedName("DASHBOARD")
    private List<String> dASHBOARD = null;
    @Expose
    @SerializedName("DISCUSSION")
    private List<String> dISCUSSION = null;
    @Expose
    @SerializedName("DLP")
    private List<String> dlp = null;
    @Expose
    @SerializedName("ERP")
    private List<String> erp = null;
    @Expose
    @SerializedName("EXAM PREPARATION")
    private List<String> eXAMPREPARATION = null;
    @Expose
    @SerializedName("FEEDBACK")
    private List<String> fEEDBACK = null;
    @Expose
    @SerializedName("GENERAL")
    private List<String> gENERAL = null;
    @Expose
    @SerializedName("LIVE CLASS")
    private List<String> lIVECLASS = null;
    /**
     * The key includes an ampersand and spaces; the field and accessors drop both, so the key must
     * be matched through this annotation.
     */
    @Expose
    @SerializedName("REFER & EARN")
    private List<String> rEFEREARN = null;
    @Expose
    @SerializedName("STUDY")
    private List<String> sTUDY = null;
    @Expose
    @SerializedName("TEST MANAGEMENT")
    private List<String> tESTMANAGEMENT = null;
    @Expose
    @SerializedName("WEB MENU")
    private List<String> webMenu = null;
    /**
     * Declared last, though its accessors sit near the top of the class.
     */
    @Expose
    @SerializedName("AWS STREAMING")
    private List<String> aWSSTREAMING = null;

    /**
     * Returns the stored list reference, so changes a caller makes to it alter this object's
     * state.
     */
    public List<String> getNOTES() {
        return NOTES;
    }

    public void setNOTES(List<String> NOTES) {
        this.NOTES = NOTES;
    }

    public List<String> getAWSSTREAMING() {
        return aWSSTREAMING;
    }

    public void setAWSSTREAMING(List<String> aWSSTREAMING) {
        this.aWSSTREAMING = aWSSTREAMING;
    }

    public List<String> getBATCHMANAGEMENT() {
        return bATCHMANAGEMENT;
    }

    public void setBATCHMANAGEMENT(List<String> bATCHMANAGEMENT) {
        this.bATCHMANAGEMENT = bATCHMANAGEMENT;
    }

    public List<String> getCRM() {
        return crm;
    }

    public void setCRM(List<String> crm) {
        this.crm = crm;
    }

    public List<String> getDAILYDOSE() {
        return dAILYDOSE;
    }

    public void setDAILYDOSE(List<String> dAILYDOSE) {
        this.dAILYDOSE = dAILYDOSE;
    }

    public List<String> getDASHBOARD() {
        return dASHBOARD;
    }

    public void setDASHBOARD(List<String> dASHBOARD) {
        this.dASHBOARD = dASHBOARD;
    }

    public List<String> getDISCUSSION() {
        return dISCUSSION;
    }

    public void setDISCUSSION(List<String> dISCUSSION) {
        this.dISCUSSION = dISCUSSION;
    }

    public List<String> getDLP() {
        return dlp;
    }

    public void setDLP(List<String> dlp) {
        this.dlp = dlp;
    }

    public List<String> getERP() {
        return erp;
    }

    public void setERP(List<String> erp) {
        this.erp = erp;
    }

    public List<String> getEXAMPREPARATION() {
        return eXAMPREPARATION;
    }

    public void setEXAMPREPARATION(List<String> eXAMPREPARATION) {
        this.eXAMPREPARATION = eXAMPREPARATION;
    }

    public List<String> getFEEDBACK() {
        return fEEDBACK;
    }

    public void setFEEDBACK(List<String> fEEDBACK) {
        this.fEEDBACK = fEEDBACK;
    }

    public List<String> getGENERAL() {
        return gENERAL;
    }

    public void setGENERAL(List<String> gENERAL) {
        this.gENERAL = gENERAL;
    }

    public List<String> getLIVECLASS() {
        return lIVECLASS;
    }

    public void setLIVECLASS(List<String> lIVECLASS) {
        this.lIVECLASS = lIVECLASS;
    }

    public List<String> getREFEREARN() {
        return rEFEREARN;
    }

    public void setREFEREARN(List<String> rEFEREARN) {
        this.rEFEREARN = rEFEREARN;
    }

    public List<String> getSTUDY() {
        return sTUDY;
    }

    public void setSTUDY(List<String> sTUDY) {
        this.sTUDY = sTUDY;
    }

    public List<String> getTESTMANAGEMENT() {
        return tESTMANAGEMENT;
    }

    public void setTESTMANAGEMENT(List<String> tESTMANAGEMENT) {
        this.tESTMANAGEMENT = tESTMANAGEMENT;
    }

    /**
     * Reads the field named webMenu even though the getter is spelled WEBMENU to match the JSON
     * key "WEB MENU".
     */
    public List<String> getWEBMENU() {
        return webMenu;
    }

    public void setWEBMENU(List<String> webMenu) {
        this.webMenu = webMenu;
    }
}
