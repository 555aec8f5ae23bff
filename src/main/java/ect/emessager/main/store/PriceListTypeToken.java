package ect.emessager.main.store;

import com.google.gson.reflect.TypeToken;

import ect.emessager.main.store.bean.PriceInfo;

import java.util.LinkedList;

/**
 * Gson type token that captures LinkedList<PriceInfo> as a generic Type, which StoreResponseParser
 * uses to deserialize the products price JSON.
 */
class PriceListTypeToken extends TypeToken<LinkedList<PriceInfo>> {
    final StoreResponseParser parser;

    PriceListTypeToken(StoreResponseParser parser) {
        super();
        this.parser = parser;
    }
}
