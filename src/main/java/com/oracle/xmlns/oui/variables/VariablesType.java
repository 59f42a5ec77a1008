/*
 * JAXB enumeration of the type attribute of the variables element, with PRODUCT as its only value.
 * value and fromValue map it to and from the constant name, and any other string throws
 * IllegalArgumentException.
 */
package com.oracle.xmlns.oui.variables;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * Kind of a variables file of the installer (the type attribute of its variables element, in
 * namespace http://xmlns.oracle.com/oui/variables): PRODUCT for the variables a product's
 * components define.
 */
@XmlType(name = "variablesType", namespace = "http://xmlns.oracle.com/oui/variables")
@XmlEnum
public enum VariablesType
{
  PRODUCT;

  public String value()
  {
    return name();
  }

  public static VariablesType fromValue(String v)
  {
    return valueOf(v);
  }
}
