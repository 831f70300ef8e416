/*
 * Turns the raw payment options for a PaymentMethodFragment into the rows of its payment list.
 * Each option is tagged with a group type id based on its group code and collected. Point options
 * depend on the fragment's single or double payment mode, and only the first PayPal-all option is
 * kept. Recent payments are appended to the fragment's list first, then the collected options. A
 * group code with several options becomes a header row followed by its child rows, while a lone
 * option stays a plain row. Finally the loading dialog is dismissed and the fragment is told to
 * refresh from its list.
 */
package app.ui;

import android.text.TextUtils;

import com.valretia.zippie.entities.ProductDetailPaymentAmountBean;
import com.valretia.zippie.entities.RecentProductDetailPaymentAmountBean;
import com.valretia.zippie.enums.PaymentGroupType;
import com.valretia.zippie.enums.PaymentType;
import com.valretia.zippie.utils.SaveData;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PaymentGroupTask implements Runnable {

    public final PaymentMethodFragment pmt;
    /**
     * Raw option beans, each cast to ProductDetailPaymentAmountBean; this list must not be null.
     */
    public final List paymentList;
    /**
     * Optional recent payments; a null or empty list adds no rows.
     */
    public final List recentPaymentList;

    public PaymentGroupTask(PaymentMethodFragment activity, List paymentList, List recentPaymentList) {
        pmt = activity;
        this.paymentList = paymentList;
        this.recentPaymentList = recentPaymentList;
    }

    @Override
    public void run() {
        // resultList receives the final rows, and paymentSorting holds the tagged options in input
        // order.
        List<ProductDetailPaymentAmountBean> resultList = new ArrayList<ProductDetailPaymentAmountBean>();
        List<ProductDetailPaymentAmountBean> paymentSorting = new ArrayList<ProductDetailPaymentAmountBean>();

        // Set after the first PayPal-all option, so later ones are tagged but not collected.
        boolean hasPaypalAll = false;
        ProductDetailPaymentAmountBean amountBean = null;
        for (int i = 0; i < paymentList.size(); i++) {
            amountBean = (ProductDetailPaymentAmountBean) paymentList.get(i);
            if (amountBean.getPaymentGroupType().equals(PaymentGroupType.POINT.getTypeCode())) {
                // Point options depend on the payment mode; in any mode other than Single or
                // Double the point option is dropped.
                switch (pmt.getPaymentMethod()) {
                    case Single:
                        // 1 - point
                        amountBean.setPaymentGroupTypeId(1);
                        paymentSorting.add(amountBean);
                        // Single mode also copies the option's money amount and point amount into
                        // the fragment.
                        PaymentMethodFragment.setPaymentAmount(pmt, amountBean.getPaymentAmount());
                        PaymentMethodFragment.setPaymentAmountPoint(pmt, amountBean.getPaymentAmountPoint());

                        break;

                    case Double:
                        ArrayList<ProductDetailPaymentAmountBean> priceWithPoint = new ArrayList<ProductDetailPaymentAmountBean>();
                        priceWithPoint.add(amountBean);
                        // Double mode always puts the point option on the order input, but offers
                        // it as a row only when the saved point balance is above zero.
                        PaymentMethodFragment.getOrderInput(pmt).setAmountPaymentBean(priceWithPoint);
                        if (new BigDecimal(SaveData.getInstance().getYourPoint()).doubleValue() > 0) {
                            amountBean.setPaymentGroupTypeId(1);
                            paymentSorting.add(amountBean);
                        }
                        break;
                }

            } else if (amountBean.getPaymentGroupType().equals(PaymentGroupType.CREDIT.getTypeCode())) {
                //2 - kartya
                amountBean.setPaymentGroupTypeId(2);
                paymentSorting.add(amountBean);
            } else if (amountBean.getPaymentGroupType().equals(PaymentGroupType.BANK.getTypeCode())) {
                //3 - banki atutalas
                amountBean.setPaymentGroupTypeId(3);
                paymentSorting.add(amountBean);
            } else if (amountBean.getPaymentGroupType().equals(PaymentGroupType.PAYPAL_ALL.getTypeCode())) {
                //4 - paypal
                amountBean.setPaymentGroupTypeId(4);
                // Every PayPal-all option is rewritten as PAYPAL_SIMPLE with the group code as its
                // name, including those that are not collected.
                amountBean.setPaymentType(PaymentType.PAYPAL_SIMPLE);
                amountBean.setPaymentTypeName(PaymentGroupType.PAYPAL_ALL.getTypeCode());
                if (!hasPaypalAll) {
                    paymentSorting.add(amountBean);
                }
                hasPaypalAll = true;
            } else if (amountBean.getPaymentGroupType().equals(PaymentGroupType.BITCOINS.getTypeCode())) {
                //5 - bitcoin
                amountBean.setPaymentGroupTypeId(5);
                paymentSorting.add(amountBean);
            } else if (amountBean.getPaymentGroupType().equals(PaymentGroupType.CASH.getTypeCode())) {
                //6 - keszpenz
                amountBean.setPaymentGroupTypeId(6);
                paymentSorting.add(amountBean);
            } else if (amountBean.getPaymentGroupType().equals(PaymentGroupType.BITCOINS.getTypeCode())) {
                amountBean.setPaymentGroupTypeId(7);
                paymentSorting.add(amountBean);
            } else if (amountBean.getPaymentGroupType().equals(PaymentGroupType.CRYPTO.getTypeCode())) {
                //8 - criptocurency
                amountBean.setPaymentGroupTypeId(8);
                paymentSorting.add(amountBean);
            }
        }
        // hozzaadjuk a recent dolgokat
        if (recentPaymentList != null && recentPaymentList.size() > 0) {
            RecentProductDetailPaymentAmountBean recentPaymentAmountBean;
            int size = recentPaymentList.size();
            // Recent rows are added to the fragment's list before the new options, so they come
            // first. A single recent row gets border 2; when there are several, only the last one
            // gets border 1.
            if (size == 1) {
                recentPaymentAmountBean = (RecentProductDetailPaymentAmountBean) recentPaymentList.get(0);
                recentPaymentAmountBean.setBoder(2);

                // Appends to whatever the fragment's list already holds; the list is not cleared
                // here.
                PaymentMethodFragment.getPaymentList(pmt).add(recentPaymentList.get(0));
            } else {
                for (int i = 0; i < size; i++) {
                    if (i == (size - 1)) {
                        recentPaymentAmountBean = (RecentProductDetailPaymentAmountBean) recentPaymentList.get(i);
                        recentPaymentAmountBean.setBoder(1);
                    }
                    PaymentMethodFragment.getPaymentList(pmt).add(recentPaymentList.get(i));
                }
            }

        }

        // Records which group codes have been emitted, so each code is grouped once, at the
        // position of its first option.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        if (paymentSorting.size() > 0) {
            // A single collected option is added as is, even if its group code is empty.
            if (paymentSorting.size() == 1) {
                // ha csak egy metodi van, azt probljuk fel, en itt veletlenson sincstaro ne legyen hosszan
                resultList.add(paymentSorting.get(0));
            } else {
                for (int i = 0; i < paymentSorting.size(); i++) {
                    ProductDetailPaymentAmountBean itema = paymentSorting.get(i);
                    if (!hashMap.containsKey(itema.getPaymentGroupType())) {
                        // When there are several options, any option with an empty group code
                        // produces no row.
                        if (!TextUtils.isEmpty(itema.getPaymentGroupType())) {
                            hashMap.put(itema.getPaymentGroupType(), itema.getPaymentGroupType());

                            List<ProductDetailPaymentAmountBean> listItems = new ArrayList<ProductDetailPaymentAmountBean>();

                            // Gathers every option with the same code, ignoring case and keeping
                            // input order. For example, CREDIT c1, BANK b1, CREDIT c2 yields a
                            // CREDIT header, then c1, c2, then b1.
                            for (int k = 0; k < paymentSorting.size(); k++) {
                                ProductDetailPaymentAmountBean itemb = paymentSorting.get(k);
                                if (itema.getPaymentGroupType().equalsIgnoreCase(itemb.getPaymentGroupType())) {
                                    listItems.add(itemb);
                                }
                            }
                            if (listItems.size() > 0) {
                                if (listItems.size() == 1) {
                                    // ha csak egy metodi van, azt probljuk fel, en itt veletlenson sincstaro ne legyen hosszan
                                    resultList.add(listItems.get(0));
                                } else {
                                    // hozzaadjuk master nodot
                                    ProductDetailPaymentAmountBean itemgm = new ProductDetailPaymentAmountBean();
                                    // The header copies code, title and logo from the group's
                                    // first option, and is flagged as a group with its child
                                    // detail hidden.
                                    itemgm.setPaymentGroupType(itema.getPaymentGroupType());
                                    itemgm.setPaymentTypeGroupTitle(itema.getPaymentTypeGroupTitle());
                                    itemgm.setPaymentTypeGroupLogo(itema.getPaymentTypeGroupLogo());
                                    itemgm.setGroup(true);
                                    itemgm.setDisplayChildDetail(false);
                                    resultList.add(itemgm);
                                    // hozzaadjuk sorban a child eket, egyusben master node legyen latlhato/latlhato
                                    for (int m = 0; m < listItems.size(); m++) {
                                        ProductDetailPaymentAmountBean childItem = listItems.get(m);
                                        // beallitjuk master child node t
                                        childItem.setDisplayChildDetail(false);
                                        // Each child is flagged as a child with its detail hidden;
                                        // the children are then appended after their header.
                                        childItem.setChild(true);
                                    }
                                    // hozzadjuk az adott eleme
                                    resultList.addAll(listItems);
                                }
                            }
                        }
                    }
                }
            }
        }

        // feltesszuk a felso reszhte, jelzzuk hogy section igazi lista
        if (resultList.size() > 0) {
            // Same border rule as the recent rows: a lone row gets 2, otherwise only the last row
            // gets 1.
            if (resultList.size() == 1) {
                ProductDetailPaymentAmountBean itema = resultList.get(0);
                itema.setBoder(2);

                PaymentMethodFragment.getPaymentList(pmt).add(itema);
            } else {
                int size = resultList.size();
                for (int i = 0; i < size; i++) {
                    if (i == (size - 1)) {
                        ProductDetailPaymentAmountBean itema = resultList.get(i);
                        itema.setBoder(1);
                    }
                    PaymentMethodFragment.getPaymentList(pmt).add(resultList.get(i));
                }
            }
        }
        pmt.dismissLoadingDialog();

        // Passes the whole list, recent rows included, to the fragment's update method after the
        // loading dialog is dismissed.
        PaymentMethodFragment.updatePaymentListStatic(pmt, PaymentMethodFragment.getPaymentList(pmt));
    }
}
