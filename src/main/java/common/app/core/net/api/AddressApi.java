package common.app.core.net.api;

import lib.core.net.http.ApiClient;
import lib.core.net.http.observer.BaseObserver;

public class AddressApi {

    /** Saves a new address (id 0) or updates one; the answer's data is the saved address. */
    public static <T> void saveAddress(int id, String contact, String mobile, int countryId,
                                       String detail, String pccStr, BaseObserver<T> observer) {
        ApiClient.post("address/save", ApiClient.params("id", id, "contact", contact,
                "mobile", mobile, "country_id", countryId, "detail", detail, "pcc_str", pccStr), observer);
    }
}
