/*
 * Gson decodes a JSON object into this wrapper, turning its "moskeer" array into the Masjid list,
 * which stays null if the key is missing.
 */
package model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Masjids {

    @SerializedName("moskeer")
    @Expose
    private List<Masjid> moskeer = null;

    public List<Masjid> getMoskeer() {
        return moskeer;
    }

    public void setMoskeer(List<Masjid> moskeer) {
        this.moskeer = moskeer;
    }

}
