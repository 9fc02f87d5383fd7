/*
 * Callback contract with one method that receives a discovery.SearchResponse.
 */
package app.ssdp;

public interface SearchResponseListener {
    void onSearchResponse(discovery.SearchResponse response);
}
