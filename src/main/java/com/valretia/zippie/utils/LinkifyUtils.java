package com.valretia.zippie.utils;

import app.ui.VodixIntroFragment;
import app.ui.TopUpMainFragment;
import app.ui.CharityListFragment;
import app.ui.CharityStarListFragment;
import app.ui.ContactTabsFragment;
import app.ui.TopUpDashboardFragment;
import app.ui.GetMoreFragment;
import app.ui.VotingWebPageFragment;
import app.ui.PromotionFragment;
import app.client.base.ui.CallLogFragment;
import app.ui.RaffleFragment;
import app.ui.VotingDashboardFragment;
import app.ui.MessageListFragment;
import app.ui.ContactOptionFragment;
import app.ui.PremiumCallFragment;
import app.ui.MoneyTransferDashboardFragment;
import app.client.android.ui.UnlimitedAccountInfoFragment;
import app.ui.CharityDashboardFragment;
import app.util.TextFormatter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.text.util.Linkify;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.CommonWebViewActivity;
import com.valretia.zippie.activities.EGiftActivity;
import com.valretia.zippie.activities.GetMoreActivity;
import com.valretia.zippie.activities.GiveAwaysActivity;
import com.valretia.zippie.activities.HomeActivity;
import com.valretia.zippie.activities.MissUniverseFanpageActivity;
import com.valretia.zippie.activities.MissUniverseVotingActivity;
import com.valretia.zippie.activities.MoneyTransferActivity;
import com.valretia.zippie.activities.ProductActivity;
import com.valretia.zippie.activities.TopMenuSlidingAddContactActivity;
import com.valretia.zippie.activities.TopMenuSlidingPaymentInfoActivity;
import com.valretia.zippie.activities.TopMenuSlidingSettingsActivity;
import com.valretia.zippie.activities.TopUpActivity;
import com.valretia.zippie.activities.UserPointActivity;
import com.valretia.zippie.activities.VodiOutProductActivity;
import com.valretia.zippie.activities.VodiXActivity;
import com.valretia.zippie.activities.ZippieStatusActivity;
import com.valretia.zippie.entities.ProductGroupObject;
import com.valretia.zippie.entities.RedeemGiftCodeResponseObject;
import com.valretia.zippie.enums.FirstPage;
import com.valretia.zippie.enums.PageType;
import com.valretia.zippie.enums.ProductType;
import com.valretia.zippie.enums.SubProductType;
import com.valretia.zippie.enums.TopMenuSelectedMode;
import com.valretia.zippie.views.VodiURLSpan;

import io.miltec.vodi.R;

import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Holds no state of its own; every member is static, and the shared state these methods rely on
 * lives in SaveData.
 */
public class LinkifyUtils {
	
	public static final String TEL_SCHEME = "tel:";
	
	/**
	 * Kinds of link that a LinkifyClickListener receives in onClick.
	 */
	public enum LinkifyType{
		PHONE,
		VODI
	}
	
	/**
	 * Maps each short link code to a target screen for openLinkifyTarget. Every code is distinct,
	 * so fromTypeCode finds at most one constant, and codes compare whole, so "tu" and "tum" never
	 * collide.
	 */
	public enum LinkifyVodiType {
		
		VODI_PROMOTION("po"),
		VODI_PROMOTION_RESULTS("pr"),
		VODI_OFFERWALL_CONTEST("offerwallcontest"),
		VODI_OFFERWALL_CONTEST_RESULT("offerwallresult"),
		VODI_VCOIN_EARNED("ve"),
		VODI_REDEEM("rd"),
		VODI_STATUS("vs"),
		VODI_EGIFT("eg"),
		VODI_TOPUPME("tum"),
		VODI_TOPUP("tu"),
		VODI_OUT("vo"),
		VODI_MYPROFILE("mp"),
		VODI_INVITE("iv"),
		VODI_STICKER_STORE("ss"),
		VODI_PAYMENT_HISTORY("ph"),
		VODI_WEB("web"),
		VODI_PLAY("play"),
		VODI_RAFFLES("ra"),
		VODI_RAFFLES_RESULTS("rr"),
		VODI_MORE("more"),
		VODI_VOTING("vt"),
		/**
		 * The VODI_VOTING_* codes are also passed unchanged as the voting tab extra, for example
		 * "vt-live" for the live tab.
		 */
		VODI_VOTING_LIVE("vt-live"),
		VODI_VOTING_UPCOMING("vt-up"),
		VODI_VOTING_PAST("vt-past"),
		VODI_FANPAGE("fp"),
		VODI_OUT_PINOY("ulf"),
		VODI_OUT_CREDIT("vo-credit"),
		VODI_OUT_CREDIT_ADD("vo-credit-add"),
		VODI_OUT_UN_LIMIT_PINOY("vo-unltd-pinoy"),
		VODI_OUT_UN_LIMIT_MEXICO("vo-unltd-mexico"),
		VODI_OUT_UN_LIMIT_SMART("vo-unltd-smart"),
		VODI_OUT_UN_LIMIT_COMBO("vo-unltd-combo"),
		VODI_OUT_UN_LIMIT_COMMON("vo-unltd-common"),
		VODI_OUT_UN_LIMIT_VODIOUT("vo-unltd-vodiout"),
		VODI_CHAT("chat"),
		VODI_CONTACT_ALL("co-all"),
		VODI_CONTACT_VODI("co-vo"),
		VODI_CALL("ca"),
		VODI_FANPAGE_STAR("fp-star"),
		VODI_FANPAGE_CHARITY("fp-cha"),
		VODI_EARN_MORE_VCOIN("emv"),
		VODI_ADD_FRIEND("af"),
		VODI_RECHARGE_MAIN("recharge-main"),
		VODI_OUT_PRODUCT("vof"),
		VODI_MONEY_TRANSFER("money-transfer"),
		VODI_X("vodi-x"),
		VODI_PROMOTION_PAGE("promo"),
		VODI_INTERACTIVE("interactive");
		
		/**
		 * Besides lookup, the code is appended to the analytics click value in openLinkifyTarget.
		 */
		public String mTypeCode;

		LinkifyVodiType(String typeCode) {
			this.mTypeCode = typeCode;
		}
		
		public String getTypeCode() {
			return mTypeCode;
		}
		
		/**
		 * Scans the constants in declaration order and returns the first exact, case-sensitive
		 * match. An unknown code such as "TU", or null, falls through and yields null, and
		 * openLinkifyTarget treats a null type as nothing to open.
		 */
		public static LinkifyVodiType fromTypeCode(String typeCode) {
			for (LinkifyVodiType h : LinkifyVodiType.values()) {
				if (h.getTypeCode().equals(typeCode)) {
					return h;
				}
			}
			return null;
		}
	}
	
	/**
	 * Open tag: "<", a word name, then either one or more attributes or only whitespace, then ">".
	 * Each attribute is a name with an optional "=" value that is double-quoted, single-quoted or
	 * unquoted. "<p>" and "<a href='x'>" match, while "< p>" does not, since the name must follow
	 * "<" directly.
	 */
	public static final String HTML_OPEN_TAG_REGEX = "\\<\\w+((\\s+\\w+(\\s*\\=\\s*(?:\".*?\"|'.*?'|[^'\"\\>\\s]+))?)+\\s*|\\s*)\\>";

	/**
	 * No whitespace is allowed inside, so "</b>" matches but "</b >" does not.
	 */
	public static final String HTML_CLOSE_TAG_REGEX = "\\</\\w+\\>";

	/**
	 * Same shape as the open tag but ending in "/>", so both "<br/>" and "<br />" match.
	 */
	public static final String HTML_SELF_CLOSING_TAG_REGEX = "\\<\\w+((\\s+\\w+(\\s*\\=\\s*(?:\".*?\"|'.*?'|[^'\"\\>\\s]+))?)+\\s*|\\s*)/\\>";

	public static final String HTML_ENTITY_REGEX = "&[a-zA-Z][a-zA-Z0-9]+;";
	
	/**
	 * This matches an open tag with a later close tag, a self-closing tag, or a named entity. With
	 * DOTALL and a greedy ".*", the open and close tags may be on different lines, and their names
	 * need not agree: "<b>x</i>" matches. An entity needs at least two characters after "&". So
	 * "&amp;" matches, but "&a;" and numeric forms like "&#39;" do not.
	 */
	public static final Pattern HTML_TAG_PATTERN = Pattern.compile("(" + HTML_OPEN_TAG_REGEX + ".*" + HTML_CLOSE_TAG_REGEX + ")|(" + HTML_SELF_CLOSING_TAG_REGEX + ")|(" + HTML_ENTITY_REGEX + ")", Pattern.DOTALL);
	
	/**
	 * Returns false for null; otherwise true when HTML_TAG_PATTERN matches anywhere. For example,
	 * "1 < 2 > 0" is false because a space follows "<", while "a<br />b" is true through the
	 * self-closing branch.
	 */
	public static boolean containsHtmlTags(String text) {
		boolean containsHtmlTags = false;
		if(text != null) {
			containsHtmlTags = HTML_TAG_PATTERN.matcher(text).find();
		}
		return containsHtmlTags;
	}
	
	/**
	 * Linkifies the text, rendering HTML where present and keeping every URLSpan of the message.
	 * */
	public static Spannable linkifyText(String input, int mask, final LinkifyClickListener linkifyClickListener) {
		String msg = input;
		// These literals are text escapes: "\\n" is a backslash followed by "n". The platform line
		// separator is also replaced. "\\r\\n" is replaced before "\\n": the other order would
		// turn the pair into "\\r<br />", and stripping backslashes would then leave a stray "r".
		if(input.contains("\\r\\n") || input.contains("\\n") || input.contains(System.getProperty("line.separator"))) {
			msg = input
					.replace("\\r\\n", "<br />")
					.replace("\\n", "<br />")
					.replace(System.getProperty("line.separator"), "<br />")
					;
		}
		
		// Strips every remaining backslash. This must come after the replacements above, or
		// escaped "\n" text would lose its backslash and show as a plain "n".
		msg = msg
				.replace("\\", "")
				;
		
		// detect URL spans first.
		Spanned spannable = new SpannableString(msg);
		// The "<br />" inserted above already matches the self-closing branch. The extra "<br>"
		// check covers the bare form, which no branch matches alone, because an open tag needs a
		// later close tag.
		if(containsHtmlTags(msg) || msg.contains("<br>")) {
			spannable = TextFormatter.toSpannableHtml(msg);
		}
		// Read from the rendered text before addLinks runs on the copy, so anchors that came from
		// the HTML are kept here.
		URLSpan[] span = spannable.getSpans(0, spannable.length(), URLSpan.class);
		
		// The copy takes over the rendered text and spans; addLinks changes only the copy, leaving
		// spannable intact for the restore loop below.
		Spannable allUrlSpans = new SpannableString(spannable);
		Linkify.addLinks(allUrlSpans, mask);
		
		// Reapply the URL links (they were overwritten by addLinks)
		for (URLSpan urlSpan : span) {
			// Offsets are read from spannable, not the copy, because addLinks may have detached
			// the span from the copy, where getSpanStart would return -1. The text is identical,
			// so the offsets fit the copy. The span is reattached with flags 0.
			final int end = spannable.getSpanEnd(urlSpan);
			final int start = spannable.getSpanStart(urlSpan);
			allUrlSpans.setSpan(urlSpan, start, end, 0);
		}

		// Replace the "tel:" and "vodi://" spans with VodiURLSpan
		URLSpan[] arraySpans = allUrlSpans.getSpans(0, allUrlSpans.length(), URLSpan.class);
		for (URLSpan urlSpan : arraySpans) {
			if (urlSpan != null && !TextUtils.isEmpty(urlSpan.getURL())) {
				if(urlSpan.getURL().startsWith(LinkifyUtils.TEL_SCHEME)
						|| urlSpan.getURL().startsWith("vodi://")) {
					// Start, end and flags are copied so the VodiURLSpan covers the same text with
					// the same span behavior; removing the old span afterwards leaves only the
					// VodiURLSpan on that range.
					final int start = allUrlSpans.getSpanStart(urlSpan);
					final int end = allUrlSpans.getSpanEnd(urlSpan);
					final int flags = allUrlSpans.getSpanFlags(urlSpan);
					VodiURLSpan linkifyURLSpan = new VodiURLSpan(urlSpan.getURL());
					allUrlSpans.setSpan(linkifyURLSpan, start, end, flags);
					allUrlSpans.removeSpan(urlSpan);
				}
			}
		}
		return allUrlSpans;
	}
	
	/**
	 * A null type opens nothing and sends no event. Only some cases read data: a String URL for
	 * VODI_WEB and VODI_PLAY, a RedeemGiftCodeResponseObject for VODI_OUT_PINOY and
	 * VODI_OUT_PRODUCT, and a ProductGroupObject for the credit and unlimited cases; the others
	 * ignore it. A case gated by Utils.containsCircleMenuMode does nothing when its mode is
	 * absent, but the analytics step after the switch still runs.
	 */
	public static void openLinkifyTarget(final Context context, final LinkifyVodiType type, final Object data){
		if(type != null){
			switch (type) {
			case VODI_OFFERWALL_CONTEST:
			case VODI_PROMOTION:
				// Tracking is marked only when giveaways are enabled, yet the activity opens
				// either way.
				if(SaveData.getInstance().isEnableGiveAways()){
					markPageTracked(PageType.GIVEAWAYS);
				}
				// The matching result is stored in SaveData before the activity starts: the
				// offerwall result for "offerwallcontest", the plain contest result for "po".
				SaveData.getInstance().setContestResultFinal((type == LinkifyVodiType.VODI_OFFERWALL_CONTEST
						? SaveData.getInstance().getOfferwallContestResult() : SaveData.getInstance().getContestResult()));
				Intent in = new Intent(context, GiveAwaysActivity.class);
				in.putExtra("is_offerwall_contest", (type == LinkifyVodiType.VODI_OFFERWALL_CONTEST));
				in.putExtra("START_NEW_FRAGMENT", PromotionFragment.class.getName());
				context.startActivity(in);
				break;

			case VODI_OFFERWALL_CONTEST_RESULT:
			case VODI_PROMOTION_RESULTS:
				if(SaveData.getInstance().isEnableGiveAways()){
					markPageTracked(PageType.GIVEAWAYS);
				}
				// Same selection keyed on the result codes: "offerwallresult" stores the offerwall
				// result and "pr" stores the contest result. Both then open the previous-month
				// winners view, with no offerwall flag.
				SaveData.getInstance().setContestResultFinal((type == LinkifyVodiType.VODI_OFFERWALL_CONTEST_RESULT
						? SaveData.getInstance().getOfferwallContestResult() : SaveData.getInstance().getContestResult()));
				Intent in2 = new Intent(context, GiveAwaysActivity.class);
				in2.putExtra("START_NEW_FRAGMENT", "USERPOINT_PROMOTION_PREVIOUS_MONTH_WINNERS_FROM_MESSAGE_DETAIL");
				context.startActivity(in2);
				break;
	
			case VODI_RAFFLES:
				if(SaveData.getInstance().isEnableGiveAways()){
					markPageTracked(PageType.GIVEAWAYS);
				}
				Intent giveawayRaffleintent = new Intent(context, GiveAwaysActivity.class);
				giveawayRaffleintent.putExtra("START_NEW_FRAGMENT", RaffleFragment.class.getName());
				context.startActivity(giveawayRaffleintent);
				break;
	
			case VODI_RAFFLES_RESULTS:
				if(SaveData.getInstance().isEnableGiveAways()){
					markPageTracked(PageType.GIVEAWAYS);
				}
				Intent raffleResultintent = new Intent(context, GiveAwaysActivity.class);
				raffleResultintent.putExtra("START_NEW_FRAGMENT", "RAFFLE_PREVIOUS_MONTH_WINNERS");
				context.startActivity(raffleResultintent);
				break;
	
			case VODI_EGIFT:
				// The eGift screen opens, and tracking is marked, only while the EGIFT menu mode
				// is present; otherwise the link does nothing.
				if(Utils.containsCircleMenuMode(TopMenuSelectedMode.EGIFT)){
					markPageTracked(PageType.EGIFT);
					context.startActivity(new Intent(context,EGiftActivity.class));
				}
				break;
	
			case VODI_TOPUPME:
				if(Utils.containsCircleMenuMode(TopMenuSelectedMode.TOPUP_YOURSELF)){
					markPageTracked(PageType.RECHARGE_MY_MOBILE);
					Intent topUpMyselfintent = new Intent(context, TopUpActivity.class);
					topUpMyselfintent.putExtra("IS_MYSELF", true);
					// With IS_MYSELF true the flow starts at the top-up dashboard; the friend
					// variant below sets false and starts at contact selection instead.
					topUpMyselfintent.putExtra("START_NEW_FRAGMENT", TopUpDashboardFragment.class.getName());
					context.startActivity(topUpMyselfintent);
				}
				break;
	
			case VODI_TOPUP:
				if(Utils.containsCircleMenuMode(TopMenuSelectedMode.TOPUP_FRIEND)){
					markPageTracked(PageType.RECHARGE_F_MOBILE);
					Intent topUpFriendIntent = new Intent(context, TopUpActivity.class);
					topUpFriendIntent.putExtra("IS_MYSELF",false);
					topUpFriendIntent.putExtra("START_NEW_FRAGMENT", ContactOptionFragment.class.getName());
					context.startActivity(topUpFriendIntent);
				}
				break;
			case VODI_OUT:
				if(Utils.containsCircleMenuMode(TopMenuSelectedMode.ZIPPI_OUT)){
					markPageTracked(PageType.ZIPPI_OUT);
					Intent voOut = new Intent(context,VodiOutProductActivity.class);
					context.startActivity(voOut);
				}
			break;
				
			
			case VODI_STICKER_STORE:
				if(Utils.containsCircleMenuMode(TopMenuSelectedMode.STICKER)){
					markPageTracked(PageType.STICKER);
					Intent stickerStore = new Intent(context, ProductActivity.class);
					stickerStore.putExtra("STICKER", true);
					stickerStore.putExtra("PRODUCT_OBJECT",ProductType.STICKER.getTypeCode());
					context.startActivity(stickerStore);
				}
				break;
				
			case VODI_STATUS:
				// Unlike most product links, this one is not gated by a menu mode.
				markPageTracked(PageType.Z_LEVELS);
				Intent status = new Intent(context, ZippieStatusActivity.class);
				context.startActivity(status);
				break;
			case VODI_MYPROFILE:
				Intent settingIntent = new Intent(context, TopMenuSlidingSettingsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putBoolean("IsStartAccountProfile", true);
				settingIntent.putExtras(bundle);
				context.startActivity(settingIntent);
				break;
			case VODI_PAYMENT_HISTORY:
				Intent paymentIntent = new Intent(context, TopMenuSlidingPaymentInfoActivity.class);
				paymentIntent.putExtra("START_NEW_FRAGMENT_IN_PAYMENT_INFO_ACTIVITY", 1);
				context.startActivity(paymentIntent);
				break;
			case VODI_WEB:
				// data must be the URL String here; a null context or null data skips opening.
				if(context != null && data != null){
					Utils.openInChrome(context, (String)data);
				}
				break;
			case VODI_PLAY:
				if(context != null && data != null){
					Utils.openLink(context, (String)data);
				}
				break;
	
			case VODI_VCOIN_EARNED:
				markPageTracked(PageType.Z_POINTS);
				context.startActivity(new Intent(context,UserPointActivity.class));
				break;
	
			case VODI_REDEEM:
				Intent redeemIntent = new Intent(context,UserPointActivity.class);
				redeemIntent.putExtra("START_NEW_FRAGMENT_IN_USERPOINT_ACTIVITY", 3);
				context.startActivity(redeemIntent);
				break;
	
			case VODI_INVITE:
				markPageTracked(PageType.INVITE_FRIEND);
				Intent inviteFrindIntent = new Intent(context,HomeActivity.class);
				inviteFrindIntent.putExtra("START_NEW_FRAGMENT_FROM_HOME_ACTIVITY", 15);
				context.startActivity(inviteFrindIntent);
				break;
				
			case VODI_MORE:
				Intent moreIntent = new Intent(context, HomeActivity.class);
				// Selects the home tab by the MORE page name instead of naming a start fragment.
				moreIntent.putExtra("HOME_SELECTED_TAB", FirstPage.MORE.getPageName());
				context.startActivity(moreIntent);
				break;
				
			case VODI_VOTING:
				if(Utils.containsCircleMenuMode(TopMenuSelectedMode.MISS_UNIVERSE_VOTE)){
					Intent voting = new Intent(context, MissUniverseVotingActivity.class);
					voting.putExtra("START_NEW_FRAGMENT", VotingWebPageFragment.class.getName());
					context.startActivity(voting);
				}
				break;
	
			case VODI_VOTING_LIVE:
			case VODI_VOTING_UPCOMING:
			case VODI_VOTING_PAST:
				if(Utils.containsCircleMenuMode(TopMenuSelectedMode.MISS_UNIVERSE_VOTE)){
					Intent voting2 = new Intent(context, MissUniverseVotingActivity.class);
					voting2.putExtra("START_NEW_FRAGMENT", VotingDashboardFragment.class.getName());
					// Passes the type code itself as the tab to open, for example "vt-up" for
					// VODI_VOTING_UPCOMING.
					voting2.putExtra("KEY_START_VOTING_TAB", type.getTypeCode());
					context.startActivity(voting2);
				}
				break;
				
			case VODI_FANPAGE:
				if(Utils.containsCircleMenuMode(TopMenuSelectedMode.MISS_UNIVERSE_FANPAGE)){
					final Intent fanpage = new Intent(context, MissUniverseFanpageActivity.class);
					fanpage.putExtra("START_NEW_FRAGMENT", CharityDashboardFragment.class.getName());
					context.startActivity(fanpage);
				}
				break;
				
			case VODI_OUT_PINOY:
				if(Utils.containsCircleMenuMode(TopMenuSelectedMode.ZIPPI_OUT)){
					final Intent vodiOutPinoy = new Intent(context, VodiOutProductActivity.class);
					vodiOutPinoy.putExtra("START_NEW_FRAGMENT", UnlimitedAccountInfoFragment.class.getName());		
					
					// Always starts at UnlimitedAccountInfoFragment; the gift-code bean is added
					// only when data is a RedeemGiftCodeResponseObject that carries one.
					if(data != null && data instanceof RedeemGiftCodeResponseObject){
						RedeemGiftCodeResponseObject redeemGfitCodeRespone = (RedeemGiftCodeResponseObject) data;
						if(redeemGfitCodeRespone != null && redeemGfitCodeRespone.getRedeemGiftCodeBeanObject() != null){
							vodiOutPinoy.putExtra("REDEEM_GIFT_CODE_BEAN", redeemGfitCodeRespone.getRedeemGiftCodeBeanObject());
						}
					}
					context.startActivity(vodiOutPinoy);
				}
				break;
				
			case VODI_OUT_PRODUCT:
				if(Utils.containsCircleMenuMode(TopMenuSelectedMode.ZIPPI_OUT)){
					final Intent vodiOutProduct = new Intent(context, VodiOutProductActivity.class);
					
					// START_NEW_FRAGMENT is set only when a gift code bean is present. The
					// fragment is PremiumCallFragment when the sub product type matches the
					// standard premium call code, ignoring case, and UnlimitedAccountInfoFragment
					// otherwise. Without a bean, the activity gets no start fragment extra.
					if(data != null && data instanceof RedeemGiftCodeResponseObject){
						RedeemGiftCodeResponseObject redeemGfitCodeRespone = (RedeemGiftCodeResponseObject) data;
						if(redeemGfitCodeRespone != null && redeemGfitCodeRespone.getRedeemGiftCodeBeanObject() != null){
							if(redeemGfitCodeRespone.getRedeemGiftCodeBeanObject().getSubProductTypeCode().equalsIgnoreCase(SubProductType.PREMIUMCALL_STANDARD.getTypeCode())){
								vodiOutProduct.putExtra("START_NEW_FRAGMENT", PremiumCallFragment.class.getName());
							}else{
								vodiOutProduct.putExtra("START_NEW_FRAGMENT", UnlimitedAccountInfoFragment.class.getName());	
							}
							vodiOutProduct.putExtra("REDEEM_GIFT_CODE_BEAN", redeemGfitCodeRespone.getRedeemGiftCodeBeanObject());
						}
					}
					context.startActivity(vodiOutProduct);
				}
				break;
	
			case VODI_OUT_CREDIT:
				if(Utils.containsCircleMenuMode(TopMenuSelectedMode.ZIPPI_OUT)){
					final Intent vodiOutCredit = new Intent(context, VodiOutProductActivity.class);
					// The product group is optional; PremiumCallFragment is set either way.
					if(data != null && data instanceof ProductGroupObject){
						vodiOutCredit.putExtra("TAG_VODI_OUT_PRODUCT_GROUP_OBJECT", (ProductGroupObject) data);
					}
					vodiOutCredit.putExtra("START_NEW_FRAGMENT", PremiumCallFragment.class.getName());
					context.startActivity(vodiOutCredit);
				}
				break;
				
			case VODI_OUT_CREDIT_ADD:
				if(Utils.containsCircleMenuMode(TopMenuSelectedMode.ZIPPI_OUT)){
					final Intent vodiOutCreditAdd = new Intent(context, VodiOutProductActivity.class);
					// Builds the same intent as VODI_OUT_CREDIT, so the two codes lead to
					// identical screens.
					if(data != null && data instanceof ProductGroupObject){
						ProductGroupObject productGroupBean = (ProductGroupObject) data;
						if(productGroupBean != null){
							vodiOutCreditAdd.putExtra("TAG_VODI_OUT_PRODUCT_GROUP_OBJECT", productGroupBean);
						}
					}
					vodiOutCreditAdd.putExtra("START_NEW_FRAGMENT", PremiumCallFragment.class.getName());
					context.startActivity(vodiOutCreditAdd);
				}
				break;
				
			case VODI_OUT_UN_LIMIT_PINOY:
			case VODI_OUT_UN_LIMIT_COMMON:
			case VODI_OUT_UN_LIMIT_VODIOUT:
			case VODI_OUT_UN_LIMIT_MEXICO:
			case VODI_OUT_UN_LIMIT_SMART:
			case VODI_OUT_UN_LIMIT_COMBO:
				// All six unlimited codes share one intent. The type itself is not put into it, so
				// these codes differ only through the product group passed as data.
				if(Utils.containsCircleMenuMode(TopMenuSelectedMode.ZIPPI_OUT)){
					final Intent unlimitFriendPinoy = new Intent(context, VodiOutProductActivity.class);
					unlimitFriendPinoy.putExtra("START_NEW_FRAGMENT", "START_ZIPPI_OUT_UN_LIMIT_FROM_LINKIFY");
					if(data != null && data instanceof ProductGroupObject){
						ProductGroupObject productGroupBean = (ProductGroupObject) data;
						if(productGroupBean != null){
							unlimitFriendPinoy.putExtra("UNLIMIT_PRODUCT_BEAN", productGroupBean);
						}
					}
					context.startActivity(unlimitFriendPinoy);
				}
				break;
				
			case VODI_CHAT:
				final Intent chatIntent = new Intent(context, HomeActivity.class);
				chatIntent.putExtra("START_NEW_FRAGMENT", MessageListFragment.class.getName());
				context.startActivity(chatIntent);
				break;
				
			case VODI_CONTACT_ALL:
				Intent contactPageAllIntent = new Intent(context,HomeActivity.class);
				contactPageAllIntent.putExtra("START_NEW_FRAGMENT", ContactTabsFragment.class.getName());
				// Both contact links open the same tabs fragment; "GET_CONTACT_ALL" here and
				// "GET_CONTACT_ZIPPI" below choose the starting tab.
				contactPageAllIntent.putExtra("KEY_START_TAB", "GET_CONTACT_ALL");
				context.startActivity(contactPageAllIntent);
				break;
				
			case VODI_CONTACT_VODI:
				Intent contactPageVodiIntent = new Intent(context,HomeActivity.class);
				contactPageVodiIntent.putExtra("START_NEW_FRAGMENT", ContactTabsFragment.class.getName());
				contactPageVodiIntent.putExtra("KEY_START_TAB", "GET_CONTACT_ZIPPI");
				context.startActivity(contactPageVodiIntent);
				break;
				
			case VODI_CALL:
				Intent callIntent = new Intent(context,HomeActivity.class);
				callIntent.putExtra("START_NEW_FRAGMENT", CallLogFragment.class.getName());
				context.startActivity(callIntent);
				break;
				
			case VODI_FANPAGE_STAR:
				if(Utils.containsCircleMenuMode(TopMenuSelectedMode.MISS_UNIVERSE_FANPAGE)){
					final Intent charityStarIntent = new Intent(context, MissUniverseFanpageActivity.class);
					charityStarIntent.putExtra("START_NEW_FRAGMENT", CharityDashboardFragment.class.getName());
					// The star and charity fanpage links both open the charity dashboard and
					// choose the tab by fragment class name.
					charityStarIntent.putExtra("KEY_START_TAB", CharityStarListFragment.class.getName());
					context.startActivity(charityStarIntent);
				}
				break;
				
			case VODI_FANPAGE_CHARITY:
				if(Utils.containsCircleMenuMode(TopMenuSelectedMode.MISS_UNIVERSE_FANPAGE)){
					final Intent charityListIntent = new Intent(context, MissUniverseFanpageActivity.class);
					charityListIntent.putExtra("START_NEW_FRAGMENT", CharityDashboardFragment.class.getName());
					charityListIntent.putExtra("KEY_START_TAB", CharityListFragment.class.getName());
					context.startActivity(charityListIntent);
				}
				break;
				
			case VODI_EARN_MORE_VCOIN:
				if(Utils.containsCircleMenuMode(TopMenuSelectedMode.EARN_POINT)){
					final Intent getMore = new Intent(context, GetMoreActivity.class);
					getMore.putExtra("START_NEW_FRAGMENT", GetMoreFragment.class.getName());
					context.startActivity(getMore);
				}
				break;
				
			case VODI_ADD_FRIEND:
				final Intent addFriendIntent = new Intent(context, TopMenuSlidingAddContactActivity.class);
				context.startActivity(addFriendIntent);
				break;
				
			case VODI_RECHARGE_MAIN:
				// Opens when either top-up mode is present, unlike VODI_TOPUP and VODI_TOPUPME,
				// which each need their own mode.
				if(Utils.containsCircleMenuMode(TopMenuSelectedMode.TOPUP_FRIEND) || Utils.containsCircleMenuMode(TopMenuSelectedMode.TOPUP_YOURSELF)){
					Intent rechargeMainIntent = new Intent(context, TopUpActivity.class);
					rechargeMainIntent.putExtra("START_NEW_FRAGMENT", TopUpMainFragment.class.getName());
					context.startActivity(rechargeMainIntent);
				}
				break;
			
			case VODI_MONEY_TRANSFER:
				if(Utils.containsCircleMenuMode(TopMenuSelectedMode.MONEY_TRANSFER)){
					markPageTracked(PageType.MONEY_TRANSFER);
					final Intent moneyTransferIntent = new Intent(context, MoneyTransferActivity.class);
					moneyTransferIntent.putExtra("START_NEW_FRAGMENT", MoneyTransferDashboardFragment.class.getName());
					context.startActivity(moneyTransferIntent);
				}
				break;
			
			case VODI_X:
				if(Utils.containsCircleMenuMode(TopMenuSelectedMode.VODI_X)){
					markPageTracked(PageType.VODI_X);
					final Intent vodiXIntent = new Intent(context, VodiXActivity.class);
					vodiXIntent.putExtra("START_NEW_FRAGMENT", VodixIntroFragment.class.getName());
					context.startActivity(vodiXIntent);
				}
				break;
				
			case VODI_INTERACTIVE:
				if(Utils.containsCircleMenuMode(TopMenuSelectedMode.VODI_INTERACTIVE)){
					// Tracking is marked before the URL check, so an empty saved URL still marks
					// the page while nothing opens.
					markPageTracked(PageType.VODI_INTERACTIVE);
					if(!TextUtils.isEmpty(SaveData.getInstance().getVodiInteractiveUrl())){
						Intent vodiInteractiveIntent = new Intent(context, CommonWebViewActivity.class);
						vodiInteractiveIntent.putExtra("WEB_URL", SaveData.getInstance().getVodiInteractiveUrl());
						vodiInteractiveIntent.putExtra("WEB_TITLE", context.getResources().getString(R.string.vodi_interactive_str));
						vodiInteractiveIntent.putExtra("WEB_SHOW_BACK", true);
						context.startActivity(vodiInteractiveIntent);
					}
				}
				break;
			case VODI_PROMOTION_PAGE:
				// Not gated by a menu mode and not tracked; it opens only when a promotion URL is
				// saved.
				if(!TextUtils.isEmpty(SaveData.getInstance().getPromotionUrl())){
					Intent promotionWebPageIntent = new Intent(context, CommonWebViewActivity.class);
					promotionWebPageIntent.putExtra("WEB_URL", SaveData.getInstance().getPromotionUrl());
					promotionWebPageIntent.putExtra("WEB_TITLE", context.getResources().getString(R.string.zpoint_promotion_str));
					promotionWebPageIntent.putExtra("WEB_SHOW_BACK", true);
					context.startActivity(promotionWebPageIntent);
				}
				break;
			}
			
			
			// Runs after every case, whether or not an activity started, but only when a distinct
			// id exists. The click value is the chat-page-link key followed by the type code, so
			// VODI_TOPUP sends that key plus "tu".
			if(!TextUtils.isEmpty(MixPanelUtil.getDistinctId())){
        		try{	
        			JSONObject jsonObject = new JSONObject();
        			jsonObject.put(MixPanelUtil.PropertyName.ClickHere.getKey(), MixPanelUtil.PropertyName.ChatPageLink.getKey()+ type.getTypeCode());
        			jsonObject.put(MixPanelUtil.PropertyName.Frequency.getKey(), MixPanelUtil.PropertyName.Undefined.getKey());
        			MixPanelUtil.sendEvent(context, jsonObject, MixPanelUtil.getDistinctId(), true);
        		}catch (Exception e) {
        			e.printStackTrace();
        		}
            }	
		}
	}
	
	/** Marks the page as opened in the saved tracking page map. */
	public static void markPageTracked(final PageType pageType) {
		// Without a network connection the call does nothing at all.
		if(Utils.isNetworkAvailable(ZippieApplication.instance)) {
			Map<String, Boolean> trackingMap = SaveData.getInstance().getTrackingPageListMap();
			if(trackingMap != null && trackingMap.size() > 0){
				// Only keys already in the map are set to true. An unknown page code is not added,
				// and a null or empty map is left as it is.
				if(trackingMap.containsKey(pageType.getTypeCode())){
					trackingMap.put(pageType.getTypeCode(), true);
				}
			}
			// Writes back whenever the network check passed, even when nothing changed or the map
			// is null.
			SaveData.getInstance().setTrackingPageListMap(trackingMap);
		}
	}

	/**
	 * Callback that receives a LinkifyType and an associated object.
	 */
	public static interface LinkifyClickListener {

		public void onClick(final LinkifyType linkifyType, final Object bean);
	}
}
