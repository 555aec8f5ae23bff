/*
 * Public-field holder with no behaviour: text fields, a BindInfo and an OperationResult.
 */
package ect.emessager.main.user.model;

import ect.emessager.main.OperationResult;

public class EidResponse
{
  public String state;
  public String option;
  public String respBind;
  public String failCause;
  public BindInfo bindInfo;
  public OperationResult result;
}
