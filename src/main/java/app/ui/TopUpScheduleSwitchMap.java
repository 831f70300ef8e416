package app.ui;

import com.valretia.zippie.enums.NumberPaymentMethod;
import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.enums.TopUpSchedule;

// Ordinal lookup tables for switches over top-up schedule and payment enums
public class TopUpScheduleSwitchMap
{
  /**
   * Case numbers are local to this class. CREDIT is 1 here but 2 in EnumSwitchMaps6, so the two
   * sets of tables cannot be swapped.
   */
  public static final int[] $SwitchMap$com$valretia$zippie$enums$TopUpSchedule = new int[TopUpSchedule.values().length];
  public static final int[] $SwitchMap$com$valretia$zippie$enums$PaymentGroupType;
  public static final int[] $SwitchMap$com$valretia$zippie$enums$NumberPaymentMethod;
  
  static
  {
    // Each entry has its own try, so a constant missing at run time leaves 0 in its slot instead
    // of failing class load.
    try {
      $SwitchMap$com$valretia$zippie$enums$TopUpSchedule[TopUpSchedule.EDIT.ordinal()] = 1;
    }
    catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$valretia$zippie$enums$TopUpSchedule[TopUpSchedule.SETUP_FROM_HISTORY.ordinal()] = 2;
    }
    catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$valretia$zippie$enums$TopUpSchedule[TopUpSchedule.NONE.ordinal()] = 3;
    }
    catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$valretia$zippie$enums$TopUpSchedule[TopUpSchedule.SETUP_NEW.ordinal()] = 4;
    }
    catch (NoSuchFieldError e) {}
    // Only CREDIT, BANK and CASH get cases. Every other payment group maps to 0.
    $SwitchMap$com$valretia$zippie$enums$PaymentGroupType = new int[PaymentGroupType.values().length];
    try {
      $SwitchMap$com$valretia$zippie$enums$PaymentGroupType[PaymentGroupType.CREDIT.ordinal()] = 1;
    }
    catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$valretia$zippie$enums$PaymentGroupType[PaymentGroupType.BANK.ordinal()] = 2;
    }
    catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$valretia$zippie$enums$PaymentGroupType[PaymentGroupType.CASH.ordinal()] = 3;
    }
    catch (NoSuchFieldError e) {}
    $SwitchMap$com$valretia$zippie$enums$NumberPaymentMethod = new int[NumberPaymentMethod.values().length];
    try {
      $SwitchMap$com$valretia$zippie$enums$NumberPaymentMethod[NumberPaymentMethod.Single.ordinal()] = 1;
    }
    catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$valretia$zippie$enums$NumberPaymentMethod[NumberPaymentMethod.Double.ordinal()] = 2;
    }
    catch (NoSuchFieldError e) {}
  }
}
