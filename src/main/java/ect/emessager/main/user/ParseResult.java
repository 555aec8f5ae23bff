/*
 * Bundles what EidResultParser.parseResult returns: the OperationResult code and message, the
 * BindInfo (null unless a success reply carried one), the reply option and the parser that created
 * it.
 */
package ect.emessager.main.user;

import ect.emessager.main.OperationResult;
import ect.emessager.main.user.model.BindInfo;

public class ParseResult
{
  final EidResultParser parser;
  BindInfo bindInfo;
  String option;
  OperationResult result;

  public ParseResult(EidResultParser paramEidResultParser, OperationResult paramOperationResult, BindInfo paramBindInfo, String paramString)
  {
    this.parser = paramEidResultParser;
    this.result = paramOperationResult;
    this.bindInfo = paramBindInfo;
    this.option = paramString;
  }
}
