/*
 * Captures LinkedList<CauseEntry> as a Gson TypeToken; EidResultParser.parseCauseList passes its
 * getType() to JsonUtil.fromJsonType.
 */
package ect.emessager.main.user;

import com.google.gson.reflect.TypeToken;

import ect.emessager.main.user.model.CauseEntry;

import java.util.LinkedList;

class CauseListToken extends TypeToken<LinkedList<CauseEntry>>
{
  final EidResultParser parser;

  CauseListToken(EidResultParser paramEidResultParser)
  {
    this.parser = paramEidResultParser;
  }
}
