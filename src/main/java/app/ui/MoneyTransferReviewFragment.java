/*
 * Fragment that walks the user through money-transfer verification questions one at a time,
 * records the chosen answer for each question and submits all chosen answers from the last step.
 * The questions come from the verification response held by the hosting MoneyTransferActivity.
 * initView shows the current question, the next and previous buttons move currentIndex and call
 * refreshQuestion, and the answer adapter reports taps through onItemClick. Sent requests are kept
 * by id in mRequestHashMap, and onReceivedDataFromApi handles the verification reply and the
 * follow-up profile reply, which arrive through the EventBus events registered in onCreate.
 */
package app.ui;

import app.notify.EventBus;
import app.api.SdkRegistry;
import app.ui.adapter.MoneyTransferAnswerAdapter;
import app.ui.dialog.CustomAlertDialog;
import app.ui.fragment.BaseFragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.valretia.zippie.ZippieApplication;
import com.valretia.zippie.activities.MoneyTransferActivity;
import com.valretia.zippie.entities.MoneyTransferInformationVerificationRequest;
import com.valretia.zippie.entities.MoneyTransferInformationVerificationRequest.VerificationQuestionAnswer;
import com.valretia.zippie.entities.MoneyTransferInformationVerificationResponse;
import com.valretia.zippie.entities.MoneyTransferUserProfileInfoResponse;
import com.valretia.zippie.entities.MoneyTransferVerificationQuestionObject;
import com.valretia.zippie.enums.MoneyTransferErrorCodeType;
import com.valretia.zippie.sdk.AppRequest;
import com.valretia.zippie.utils.SaveData;
import com.valretia.zippie.utils.Utils;
import com.valretia.zippie.views.VodiButton;
import com.valretia.zippie.views.VodiTextView;
import com.valretia.zippie.views.recyclerlayoutmanager.VodiLinearLayoutManager;

import io.miltec.vodi.R;

import java.util.ArrayList;

public class MoneyTransferReviewFragment extends BaseFragment implements View.OnClickListener, MoneyTransferAnswerAdapter.AnswerClickListener, EventBus.EventListener {
	public VodiButton nextButton , previousButton;
	public VodiTextView questionText , questionNumberText;
	public MoneyTransferAnswerAdapter answerAdapter;
	public RecyclerView answerList;
	/**
	 * Set in onAttach only when the host is a MoneyTransferActivity and cleared in onDetach; the
	 * reply handlers call it directly.
	 */
	public MoneyTransferActivity activity;
	/**
	 * Each option's check flag is the only record of the user's answer, and the submit step reads
	 * those flags.
	 */
	public ArrayList<MoneyTransferVerificationQuestionObject> questions;
	/**
	 * Zero-based index of the shown question; the button handlers keep it between 0 and size - 1.
	 */
	public int currentIndex = 0;
	@Override
	public int getLayoutResourceId() {
		return R.layout.money_transfer_account_review_fragment_lay;
	}

	@Override
	public void initView(View view) {
		super.initView(view);
		nextButton = (VodiButton) view.findViewById(R.id.btn_next);
		previousButton = (VodiButton) view.findViewById(R.id.btn_previous);
		answerList = (RecyclerView) view.findViewById(R.id.recycleview_answer_question_id);
		questionText = (VodiTextView) view.findViewById(R.id.txt_question_id);
		questionNumberText = (VodiTextView) view.findViewById(R.id.txt_number_question_id);
		// If the activity holds no verification response, questions stays null and no question
		// text, label or adapter is set up.
		if(((MoneyTransferActivity) mBaseActivity).getMoneyTransferObject().getMoneyTransferInformationVerificationResponse() != null){
			questions = ((MoneyTransferActivity) mBaseActivity).getMoneyTransferObject().getMoneyTransferInformationVerificationResponse().getVerificationQuestion();
		}
		
		if(questions != null){
			if(questions.get(currentIndex) != null){
				// The adapter is created only when the question has options; otherwise
				// answerAdapter stays null and the list gets no adapter.
				if(questions.get(currentIndex).getAnswerOption() != null && questions.get(currentIndex).getAnswerOption().size() > 0){
					answerAdapter = new MoneyTransferAnswerAdapter(questions.get(currentIndex).getAnswerOption());
				}
				if(!TextUtils.isEmpty( questions.get(currentIndex).getQuestion())){
				   	questionText.setText(questions.get(currentIndex).getQuestion());
				}
			}
		}
		   
		if(questions != null && questions.size() > 0){
			// The position label uses a one-based number and the total, so index 0 of 4 questions
			// passes the arguments "1" and "4".
			questionNumberText.setText(getResources().getString(R.string.money_transfer_number_question_str, String.valueOf(currentIndex + 1), String.valueOf(questions.size())));
		}   
	    
		if(answerAdapter != null){
			answerAdapter.setListener(this);
		}
		answerList.setHasFixedSize(true);
		LinearLayoutManager layoutManager = new VodiLinearLayoutManager(mBaseActivity);
		layoutManager.setOrientation(VodiLinearLayoutManager.VERTICAL);
		answerList.setLayoutManager(layoutManager);
		answerList.setAdapter(answerAdapter);
		nextButton.setOnClickListener(this);
		previousButton.setOnClickListener(this);
		
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof MoneyTransferActivity){
			this.activity = (MoneyTransferActivity) activity;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			if (questions != null && questions.size() > 0) {
				if(currentIndex == (questions.size() - 1)){
					//review submit here
					if(!Utils.isNetworkAvailable((Context) mBaseActivity)){
						Utils.showNoConnectionWarning(mBaseActivity);
						return;
					}
					MoneyTransferInformationVerificationRequest verificationRequet = new MoneyTransferInformationVerificationRequest();
					ArrayList<VerificationQuestionAnswer> verifications = new ArrayList<MoneyTransferInformationVerificationRequest.VerificationQuestionAnswer>();
					
					// One entry is built for each checked option, and questions with no option
					// list are skipped, so a question with nothing checked adds nothing.
					for(int i =0 ; i < questions.size(); i++){
						if(questions.get(i).getAnswerOption() == null){
							continue;
						}
						VerificationQuestionAnswer verificationQuestionAnswer = new VerificationQuestionAnswer();
						for(int j = 0; j < questions.get(i).getAnswerOption().size(); j++){
							if(questions.get(i).getAnswerOption().get(j).isCheck()){
								verificationQuestionAnswer.setAnswerOption(questions.get(i).getAnswerOption().get(j));
								verificationQuestionAnswer.setQuestionType(questions.get(i).getQuestionType());
								verificationQuestionAnswer.setQuestionId(questions.get(i).getId());
								verifications.add(verificationQuestionAnswer);
							}
						}
					}
					verificationRequet.setVerificationQuestion(verifications);
					// The request is stored by id so that onReceivedDataFromApi handles only its
					// own replies; the loading dialog stays up until that reply comes back.
					AppRequest reuqest = SdkRegistry.getInstance().getChat().verifyAccountByAnswerQuestions(SaveData.getInstance().getAccountId(), verificationRequet);
					if(reuqest != null){
						mRequestHashMap.put(reuqest.id,reuqest);
					}
					showLoadingDialog();
				}else if(currentIndex < (questions.size() - 1)){
					// This branch needs the index below size - 1, so advancing can never pass the
					// last question.
					currentIndex += 1;
					refreshQuestion(currentIndex);
				}
			}
			
			break;
		case R.id.btn_previous:
			// Previous does nothing on the first question, so currentIndex never goes negative.
			if(currentIndex > 0){
				currentIndex -= 1;
				refreshQuestion(currentIndex);
			}
			break;
		}		
		
	}

	@Override
	public void onItemClick(int idx) {
		// Any answer tap enables Next, and nothing in this class disables it again.
		if(!nextButton.isEnabled()){
			nextButton.setEnabled(true);
		}
		if(questions != null && questions.get(currentIndex) != null){
			if(questions.get(currentIndex).getAnswerOption() != null && questions.get(currentIndex).getAnswerOption().size() > 0){
				// Single choice: the tapped option is checked and every other option of the
				// current question is unchecked, so tapping index 2 of 4 leaves only option 2
				// checked.
				for(int i = 0 ; i < questions.get(currentIndex).getAnswerOption().size() ; i++){
					if(i == idx){
						questions.get(currentIndex).getAnswerOption().get(i).setIsCheck(true);
					}else{
						questions.get(currentIndex).getAnswerOption().get(i).setIsCheck(false);
					}
				}
			}
		}
		
	}
	
	/**
	 * Redraws the screen for the given index: the button label (Submit on the last question), the
	 * previous button's visibility, the adapter's options, the position label and the question
	 * text.
	 */
	private void refreshQuestion(int currentIndex){
		if(questions != null && questions.size() > 0){
			if (currentIndex == (questions.size() - 1)) {
				nextButton.setText(getResources().getString(R.string.vote_submit_button_str));
			} else {
				nextButton.setText(getResources().getString(R.string.common_next_button_str));
			}
			if (currentIndex == 0 && previousButton.getVisibility() != View.GONE) {
				previousButton.setVisibility(View.GONE);
			} else {
				previousButton.setVisibility(View.VISIBLE);
			}
			if (currentIndex >= 0 && currentIndex < questions.size() && questions.get(currentIndex).getAnswerOption() != null) {
				if(questions.get(currentIndex).getAnswerOption() != null){
					// The adapter created in initView is reused, with this question's options
					// swapped in.
					answerAdapter.setOptions(questions.get(currentIndex).getAnswerOption());
				}
			}
			questionNumberText.setText(getResources().getString(R.string.money_transfer_number_question_str, String.valueOf(currentIndex + 1), String.valueOf(questions.size())));
			if(questions.get(this.currentIndex) != null){
				if (!TextUtils.isEmpty(questions.get(this.currentIndex).getQuestion())) {
					questionText.setText(questions.get(this.currentIndex).getQuestion());
				}
			}
			
		}
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers for verification and profile replies; onDestroy removes both of the same
		// registrations.
		EventBus.getInstance().addListener(this, EventBus.EVENT_VERIFICATION);
		EventBus.getInstance().addListener(this, EventBus.EVENT_PROFILE);

	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getInstance().removeListener(this, EventBus.EVENT_VERIFICATION);
		EventBus.getInstance().removeListener(this, EventBus.EVENT_PROFILE);
	}
	
	
	@Override
	public void onDetach() {
		super.onDetach();
		
		activity = null;
	}

	@Override
	public void onReceivedDataFromApi(int responseId, Bundle result, int requestId){
		// Only replies to requests stored by this fragment are handled, and each id is removed the
		// first time, so a duplicate reply is ignored.
		if(requestId > 0 && mRequestHashMap != null && mRequestHashMap.get(requestId) != null){
			mRequestHashMap.remove(requestId);
			if(result != null){
				// A result carries either the parsed payload under dataapiresult or an error text
				// under key_message_error; a result with neither leads to nothing further.
				if(result.containsKey("dataapiresult")){
					if(responseId == EventBus.EVENT_VERIFICATION){
						MoneyTransferInformationVerificationResponse response = (MoneyTransferInformationVerificationResponse) result.getParcelable("dataapiresult");
						dismissLoadingDialog();
						// Any response that has an error code replaces the activity's stored
						// verification response, whatever the code is.
						if(response != null && response.getErrorCode() != null){
							if(mBaseActivity != null && mBaseActivity instanceof MoneyTransferActivity){
								((MoneyTransferActivity) mBaseActivity).getMoneyTransferObject().setMoneyTransferInformationVerificationResponse(response);
							}
							if(MoneyTransferErrorCodeType.SUCCESS.getTypeCode().equals(response.getErrorCode().getErrorCode())){
								// On success the cached profile is cleared and a fresh profile
								// request is sent; its reply comes back as EVENT_PROFILE and is
								// handled in the branch below.
								if (Utils.isNetworkAvailable(ZippieApplication.instance)) {
									
									/*Fetch newest user info*/
									activity.setMoneyTransferUserProfileInfoResponse(null);
									showLoadingDialog();
									AppRequest request = SdkRegistry.getInstance().getChat().getUserProfileMoneyTransfer(SaveData.getInstance().getAccountId());
									if(request != null){
										mRequestHashMap.put(request.id, request);
									}
								}else{
									// With no network the success path ends here, and the loading
									// dialog has already been dismissed above.
									Utils.showNoConnectionWarning(mBaseActivity);
									return;
								}
								
							}else if(MoneyTransferErrorCodeType.ERR_50105004.getTypeCode().equals(response.getErrorCode().getErrorCode())){
								// This code, and any code not listed, shows the server's message
								// in an error dialog.
								CustomAlertDialog.newInstance(getString(R.string.common_error_title), response.getErrorCode().getErrorMessage()).showFromActivity(mBaseActivity);
							}else if(MoneyTransferErrorCodeType.ERR_50105003.getTypeCode().equals(response.getErrorCode().getErrorCode())){
								// these codes show no dialog; they lead to the document step below
							}else if(MoneyTransferErrorCodeType.ERR_50105007.getTypeCode().equals(response.getErrorCode().getErrorCode())){
							}else if(MoneyTransferErrorCodeType.ERR_50202001.getTypeCode().equals(response.getErrorCode().getErrorCode())){
							}else if(MoneyTransferErrorCodeType.ERR_50205002.getTypeCode().equals(response.getErrorCode().getErrorCode())){
							}else{
								CustomAlertDialog.newInstance(getString(R.string.common_error_title), response.getErrorCode().getErrorMessage()).showFromActivity(mBaseActivity);
							}
							
							// For the four listed codes, the flow moves to the document photo step
							// only when the response names at least one document type; otherwise
							// nothing more happens.
							if((MoneyTransferErrorCodeType.ERR_50105003.getTypeCode().equals(response.getErrorCode().getErrorCode()) ||
									MoneyTransferErrorCodeType.ERR_50105007.getTypeCode().equals(response.getErrorCode().getErrorCode()) ||
									MoneyTransferErrorCodeType.ERR_50202001.getTypeCode().equals(response.getErrorCode().getErrorCode()) || 
									MoneyTransferErrorCodeType.ERR_50205002.getTypeCode().equals(response.getErrorCode().getErrorCode())) &&
									response.getDocumentType() != null && response.getDocumentType().size() > 0){
								//Go to documentation
								activity.startMoneyTransferTakeDocumentPhotoFragment(null);
								return;
							}
						}
						
					}else if (responseId == EventBus.EVENT_PROFILE) {
						// The profile reply goes to the activity together with its click-profile
						// flag, and the loading dialog is closed after that.
						activity.handleUserProfileResponse((MoneyTransferUserProfileInfoResponse) result.getParcelable("dataapiresult"), activity.isClickProfile());
						dismissLoadingDialog();
					}
					
				}else if(result.containsKey("key_message_error")){
					// An error reply closes the loading dialog, and the message is shown only when
					// it is non-empty.
					dismissLoadingDialog();
					String message = result.getString("key_message_error");
					if(!TextUtils.isEmpty(message)){
						CustomAlertDialog.newInstance(getString(R.string.common_error_title), message).showFromActivity(mBaseActivity);
					}
				}
			}
		}
		
	}
	
}
