/*
 * Gson type token that captures LinkedList<VipServeInfo> as a generic Type, which
 * StoreResponseParser uses to deserialize a JSON array into that list.
 */
package ect.emessager.main.store;

import com.google.gson.reflect.TypeToken;

import ect.emessager.main.store.bean.VipServeInfo;

import java.util.LinkedList;

class BeanListTypeToken extends TypeToken<LinkedList<VipServeInfo>> {
    final StoreResponseParser parser;

    BeanListTypeToken(StoreResponseParser parser) {
        super();
        this.parser = parser;
    }
}
