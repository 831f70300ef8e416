/*
 * Gson model whose JSON key "Data" is read into a list of IceServer entries; null when the key is
 * absent.
 */
package app.calling.core.api;

import app.call.network.IceServer;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DataListResponse {
    public DataListResponse() {
    }

    @SerializedName("Data")
    public List<IceServer> data;

    public List<IceServer> getData() {
        return data;
    }

    public void setData(List<IceServer> data) {
        this.data = data;
    }
}
