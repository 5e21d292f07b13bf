/*
 * Shows the feedback layout without a window title, and KJFrame's BindView annotation binds the
 * contact field, content field and send label to the fields below.
 */
package com.ixtabex.inforport.my.activity;

import android.view.Window;
import android.widget.TextView;

import com.ixtabex.inforport.R;

import org.kymjs.kjframe.KJActivity;
import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.widget.ClearEditText;

public class FeedBackActivity extends KJActivity {
	@BindView(id = R.id.ed_contact)
	private ClearEditText ed_contact;

	@BindView(id = R.id.ed_content)
	private ClearEditText ed_content;

	@BindView(id = R.id.tv_feedback_send)
	private TextView send;
	
	@Override
	public void setRootView() {
		// requestWindowFeature has to come before setContentView, because Android refuses a window
		// feature once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_feedback);
		
	}
}
