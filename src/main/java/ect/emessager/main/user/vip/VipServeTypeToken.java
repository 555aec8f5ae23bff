/*
 * Captures LinkedList<VipServeConfig> as a Gson TypeToken so parseServeList can deserialize
 * productsAbout into typed entries.
 */
package ect.emessager.main.user.vip;

import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;

class VipServeTypeToken extends TypeToken<LinkedList<VipServeConfig>>
{
  final VipResultParser parser;

  VipServeTypeToken(VipResultParser paramVipResultParser)
  {
    this.parser = paramVipResultParser;
  }
}
