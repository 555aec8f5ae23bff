/*
 * Eid and password pair that parseBindInfo decodes from a reply's bindUid member.
 */
package ect.emessager.main.user.model;

public class BindInfo
{
  public String eid;
  public String pwd;

  public BindInfo(String paramString1, String paramString2)
  {
    this.eid = paramString1;
    this.pwd = paramString2;
  }
}
