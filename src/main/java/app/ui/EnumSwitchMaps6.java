/*
 * Holds three static lookup tables, indexed by ordinal, that turn NumberPaymentMethod,
 * PaymentGroupType and ProductType constants into fixed case numbers for switch statements. All
 * three are built in the static block the first time the class is used, in field order. An ordinal
 * with no entry stays 0 and matches no case. Each assignment catches NoSuchFieldError on its own,
 * so a constant absent from the enum at run time leaves only its own slot at 0.
 */
package app.ui;

import com.valretia.zippie.enums.NumberPaymentMethod;
import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.enums.ProductType;

// Ordinal lookup tables for switches over payment and product enums
public class EnumSwitchMaps6
{
  /**
   * Has two cases: Single gets 1 and Double gets 2.
   */
  public static final int[] $SwitchMap$com$valretia$zippie$enums$NumberPaymentMethod = new int[NumberPaymentMethod.values().length];
  /**
   * Assigned in the static block just before its entries are filled. As a final static field, it
   * must be set exactly once there.
   */
  public static final int[] $SwitchMap$com$valretia$zippie$enums$PaymentGroupType;
  public static final int[] $SwitchMap$com$valretia$zippie$enums$ProductType;
  
  static
  {
    try {
      $SwitchMap$com$valretia$zippie$enums$NumberPaymentMethod[NumberPaymentMethod.Single.ordinal()] = 1;
    }
    catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$valretia$zippie$enums$NumberPaymentMethod[NumberPaymentMethod.Double.ordinal()] = 2;
    }
    catch (NoSuchFieldError e) {}
    // Created only after the NumberPaymentMethod entries are set, and sized by the
    // PaymentGroupType constant count at load time. BANK and any other type not listed below stays
    // 0 in this table.
    $SwitchMap$com$valretia$zippie$enums$PaymentGroupType = new int[PaymentGroupType.values().length];
    try {
      // Case numbers follow the order of these entries, 1 through 9, not the ordinals. For
      // example, if POINT had ordinal 4, slot 4 would hold 1.
      $SwitchMap$com$valretia$zippie$enums$PaymentGroupType[PaymentGroupType.POINT.ordinal()] = 1;
    }
    catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$valretia$zippie$enums$PaymentGroupType[PaymentGroupType.CREDIT.ordinal()] = 2;
    }
    catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$valretia$zippie$enums$PaymentGroupType[PaymentGroupType.CASH.ordinal()] = 3;
    }
    catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$valretia$zippie$enums$PaymentGroupType[PaymentGroupType.PAYPAL_ALL.ordinal()] = 4;
    }
    catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$valretia$zippie$enums$PaymentGroupType[PaymentGroupType.BITCOINS.ordinal()] = 5;
    }
    catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$valretia$zippie$enums$PaymentGroupType[PaymentGroupType.CRYPTO.ordinal()] = 6;
    }
    catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$valretia$zippie$enums$PaymentGroupType[PaymentGroupType.INAPPS.ordinal()] = 7;
    }
    catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$valretia$zippie$enums$PaymentGroupType[PaymentGroupType.INAPPS_GG.ordinal()] = 8;
    }
    catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$valretia$zippie$enums$PaymentGroupType[PaymentGroupType.APPLE_PAY.ordinal()] = 9;
    }
    catch (NoSuchFieldError e) {}
    // Seven product types get cases 1 to 7, and any other ProductType reads 0.
    $SwitchMap$com$valretia$zippie$enums$ProductType = new int[ProductType.values().length];
    try {
      $SwitchMap$com$valretia$zippie$enums$ProductType[ProductType.PREMIUMCALL.ordinal()] = 1;
    }
    catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$valretia$zippie$enums$ProductType[ProductType.EGIFT.ordinal()] = 2;
    }
    catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$valretia$zippie$enums$ProductType[ProductType.TOPUP.ordinal()] = 3;
    }
    catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$valretia$zippie$enums$ProductType[ProductType.TOPUP_MYPHONE.ordinal()] = 4;
    }
    catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$valretia$zippie$enums$ProductType[ProductType.STICKER.ordinal()] = 5;
    }
    catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$valretia$zippie$enums$ProductType[ProductType.VIRTUALNUMBER.ordinal()] = 6;
    }
    catch (NoSuchFieldError e) {}
    try {
      $SwitchMap$com$valretia$zippie$enums$ProductType[ProductType.TOPUP_FRIENDS.ordinal()] = 7;
    }
    catch (NoSuchFieldError e) {}
  }
}
