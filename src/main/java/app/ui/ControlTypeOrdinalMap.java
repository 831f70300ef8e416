/*
 * Maps each ControlType constant to a fixed case number from 1 to 8, indexed by the constant's
 * ordinal, so switch code can branch on a stable int. The table is filled once, when the class
 * first loads, and is shared static state for every switch over ControlType.
 */
package app.ui;

import com.valretia.zippie.enums.ControlType;

// Ordinal lookup table for switches over ControlType
public class ControlTypeOrdinalMap
{
  /**
   * Sized by the enum's constant count at run time. Any ordinal not assigned below stays 0, which
   * matches no case.
   */
  public static final int[] $SwitchMap$com$valretia$zippie$enums$ControlType = new int[ControlType.values().length];
  
  static
  {
    // Each entry catches NoSuchFieldError on its own. A constant missing from the ControlType
    // loaded at run time leaves only its slot unset and does not stop class loading.
    try {
      $SwitchMap$com$valretia$zippie$enums$ControlType[ControlType.TEXT.ordinal()] = 1;
    }
    catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$valretia$zippie$enums$ControlType[ControlType.NUMBER.ordinal()] = 2;
    }
    catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$valretia$zippie$enums$ControlType[ControlType.LIST.ordinal()] = 3;
    }
    catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$valretia$zippie$enums$ControlType[ControlType.CHECKBOX.ordinal()] = 4;
    }
    catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$valretia$zippie$enums$ControlType[ControlType.RADIO.ordinal()] = 5;
    }
    catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$valretia$zippie$enums$ControlType[ControlType.SECURITY.ordinal()] = 6;
    }
    catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$valretia$zippie$enums$ControlType[ControlType.PHONE.ordinal()] = 7;
    }
    catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$valretia$zippie$enums$ControlType[ControlType.COUNTRY_CODE_A2.ordinal()] = 8;
    }
    catch (NoSuchFieldError e) {}
  }
}
