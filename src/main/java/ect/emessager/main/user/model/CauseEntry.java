/*
 * One server failure cause; causeType picks the message, and EidResultParser appends cause1 for
 * noVerifyEmail.
 */
package ect.emessager.main.user.model;

public class CauseEntry
{
  public String cause1;
  public String cause2;
  public String cause3;
  public String causeType;
}
