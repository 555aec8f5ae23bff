/*
 * Captures the generic type LinkedList<CauseEntry> so that Gson can build each list element as a
 * CauseEntry.
 */
package ect.emessager.main.user;

import com.google.gson.reflect.TypeToken;

import ect.emessager.main.user.model.CauseEntry;

import java.util.LinkedList;

class EntityListToken extends TypeToken<LinkedList<CauseEntry>> {};
