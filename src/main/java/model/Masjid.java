/*
 * Holds one Masjid record decoded from JSON by Gson. Each annotated field maps to the JSON key
 * named in its @SerializedName. All values, coordinates included, are kept as Strings, so callers
 * parse lat and longt themselves. distanceInMeters has no JSON annotation and is filled by code
 * through setDistanceInMeters.
 */
package model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Masjid
{

    @SerializedName("moskenr")
    @Expose
    private String moskenr;

    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("navn")
    @Expose
    private String navn;
    @SerializedName("addresse")
    @Expose
    private String addresse;
    @SerializedName("tlf")
    @Expose
    private String tlf;
    @SerializedName("web")
    @Expose
    private String web;
    @SerializedName("epost")
    @Expose
    private String epost;
    /**
     * Kept as text, so a value such as "59.91" must be parsed before numeric use, and a null or
     * malformed value fails at that point.
     */
    @SerializedName("lat")
    @Expose
    private String lat;
    @SerializedName("longt")
    @Expose
    private String longt;
    @SerializedName("typ")
    @Expose
    private String typ;
    @SerializedName("jamat")
    @Expose
    private String jamat;

    /**
     * The Java name differs from the key "anbefalt_salah" and only the annotation links them, so
     * renaming the field leaves decoding unchanged, but editing the annotation does not.
     */
    @SerializedName("anbefalt_salah")
    @Expose
    private String anbefaltSalah;

    @SerializedName("melding")
    @Expose
    private String melding;

    /**
     * Each of the three jummah fields stays null when its key is absent from the JSON.
     */
    @SerializedName("jummah1")
    @Expose
    private String jummah1;


    @SerializedName("jummah2")
    @Expose
    private String jummah2;

    @SerializedName("jummah3")
    @Expose
    private String jummah3;

    @SerializedName("tarawih")
    @Expose
    private String tarawih;

    private Float distanceInMeters;

    public String getMoskenr() {
        return moskenr;
    }

    public void setMoskenr(String moskenr) {
        this.moskenr = moskenr;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getNavn() {
        return navn;
    }

    public void setNavn(String navn) {
        this.navn = navn;
    }

    public String getAddresse() {
        return addresse;
    }

    public void setAddresse(String addresse) {
        this.addresse = addresse;
    }

    public String getTlf() {
        return tlf;
    }

    public void setTlf(String tlf) {
        this.tlf = tlf;
    }

    public String getWeb() {
        return web;
    }

    public void setWeb(String web) {
        this.web = web;
    }

    public String getEpost() {
        return epost;
    }

    public void setEpost(String epost) {
        this.epost = epost;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLongt() {
        return longt;
    }

    public void setLongt(String longt) {
        this.longt = longt;
    }

    public String getTyp() {
        return typ;
    }

    public void setTyp(String typ) {
        this.typ = typ;
    }

    public String getJamat() {
        return jamat;
    }

    public void setJamat(String jamat) {
        this.jamat = jamat;
    }

    public String getAnbefaltSalah() {
        return anbefaltSalah;
    }

    public void setAnbefaltSalah(String anbefaltSalah) {
        this.anbefaltSalah = anbefaltSalah;
    }

    public String getMelding() {
        return melding;
    }

    public void setMelding(String melding) {
        this.melding = melding;
    }

    public String getJummah1() {
        return jummah1;
    }

    public void setJummah1(String jummah1) {
        this.jummah1 = jummah1;
    }

    public String getJummah2() {
        return jummah2;
    }

    public void setJummah2(String jummah2) {
        this.jummah2 = jummah2;
    }

    public String getJummah3() {
        return jummah3;
    }

    public void setJummah3(String jummah3) {
        this.jummah3 = jummah3;
    }

    public String getTarawih() {
        return tarawih;
    }

    public void setTarawih(String tarawih) {
        this.tarawih = tarawih;
    }

    /**
     * Returns null if no distance has been set.
     */
    public Float getDistanceInMeter(){
        return this.distanceInMeters;
    }

    public void setDistanceInMeters (Float distance){
        this.distanceInMeters = distance;
    }

}
