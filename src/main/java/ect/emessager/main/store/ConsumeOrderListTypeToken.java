package ect.emessager.main.store;

import com.google.gson.reflect.TypeToken;

import ect.emessager.main.store.bean.ConsumeOrder;

import java.util.LinkedList;

/**
 * Gson type token that captures LinkedList<ConsumeOrder> as a generic Type, which
 * StoreResponseParser uses to deserialize buy-record JSON into that list.
 */
class ConsumeOrderListTypeToken extends
TypeToken<LinkedList<ConsumeOrder>> {
    final StoreResponseParser parser;

    ConsumeOrderListTypeToken(StoreResponseParser parser) {
        super();
        this.parser = parser;
    }
}
