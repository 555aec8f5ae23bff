package ect.emessager.main.store;

import com.google.gson.reflect.TypeToken;

import ect.emessager.main.store.bean.VipDateInfo;

import java.util.LinkedList;

/**
 * Gson type token that captures LinkedList<VipDateInfo> as a generic Type, which
 * StoreResponseParser uses to deserialize the product packs JSON.
 */
class RecordListTypeToken extends TypeToken<LinkedList<VipDateInfo>> {
    final StoreResponseParser parser;

    RecordListTypeToken(StoreResponseParser parser) {
        super();
        this.parser = parser;
    }
}
