/*
 * Builds loan project cards for a ViewPager on the home screen. setData copies the borrow list and
 * setHight supplies the available height. instantiateItem sizes two nested progress circles from
 * that height, fills in the name, rate, minimum investment and term, and adds the page to the
 * pager. A page built while the height is still zero, or for a null item, is added without any of
 * this. setData does not notify the pager, so callers must call notifyDataSetChanged themselves.
 */
package com.dalbevex.view.index.home.project;

import android.support.v4.view.PagerAdapter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalbevex.base.BaseFragment;
import com.dalbevex.bean.http.response.home.HomeResBean;
import com.dalbevex.tool.VerificationTools;
import com.dalbevex.widget.progress.MyProgressCircle;
import com.zenvarel.yiquan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页项目效果adapter
 *
 */
public class ProjectAdapter extends PagerAdapter {

	private BaseFragment mFragment;
	private List<HomeResBean.Borrow> borrowInfoList = new ArrayList<HomeResBean.Borrow>();
	private LayoutInflater mLayoutInflater;
	/**
	 * Must be set through setHight before pages are built; at 0, instantiateItem skips all sizing
	 * and text.
	 */
	private float Max_Hight = 0f;//控件最大高度

	public ProjectAdapter(BaseFragment fragment) {
		mFragment = fragment;
		mLayoutInflater = LayoutInflater.from(mFragment.mContext);
	}

	/**
	 * A null list is ignored and the old items stay.
	 */
	public void setData(List<HomeResBean.Borrow> list) {
		if (list != null) {
			borrowInfoList.clear();
			borrowInfoList.addAll(list);
		}
	}

	public void setHight(float hight){
		this.Max_Hight = hight;
	}

	@Override
	public int getCount() {
		return borrowInfoList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewGroup) container).removeView((View) object);

	}

	@Override
	public Object instantiateItem(ViewGroup viewGroup, int position) {
		View view = mLayoutInflater.inflate(R.layout.adapter_home_project_update, null);
		MyProgressCircle mYellowCircle = (MyProgressCircle) view.findViewById(R.id.project_yellow);
		MyProgressCircle mBlueCircle = (MyProgressCircle) view.findViewById(R.id.project_progress);
		TextView mProjectNameText = (TextView) view.findViewById(R.id.text_project_name);
		TextView mAnnualView = (TextView) view.findViewById(R.id.project_annual);
		TextView mMinNumView = (TextView) view.findViewById(R.id.project_minNum);
		TextView mCycleView = (TextView) view.findViewById(R.id.project_cycle);

		HomeResBean.Borrow mBorrow = borrowInfoList.get(position);

		if (mBorrow != null && Max_Hight>0) {

			// Outer circle diameter is 70% of the height minus twice the top spacing, e.g. 400 px
			// height with 20 px spacing gives 280 - 40 = 240 px; with a 10 px stroke the inner
			// yellow circle is 230 px.
			int mBuleHight = (int) (Max_Hight * 0.7 - 2 * mFragment.getResources().getDimension(R.dimen.home_project_top_spac));
			int mStrokeWidth = (int) mFragment.getResources().getDimension(R.dimen.home_project_stroke_width);

			mFragment.mViewUtil.setViewSize(mBlueCircle, mBuleHight, mBuleHight);
			mFragment.mViewUtil.setViewSize(mYellowCircle, (mBuleHight-mStrokeWidth), (mBuleHight-mStrokeWidth));

			mProjectNameText.setText(mBorrow.categoryName);
			// The percentage is scaled by 100 against a maximum of 10000, so 45 becomes 4500 of
			// 10000.
			mBlueCircle.setMaxProgress(10000);
			mBlueCircle.setProgress(mBorrow.investPercentage * 100);
			// 为了使用setSpan需将String转成SpannableString
			//按小数点拆分年化利率
			String[] AnnualArr=mBorrow.borrowRate.split("\\.");
			// With rate "8.5" the text is "8.5%": the big span covers "8." (0 to 2) and the small
			// span covers "5%" (2 to 4). A rate without a point, such as "12", gets the big size
			// on all of "12%" and an empty small span.
			String rateWithPercent=new StringBuilder(mBorrow.borrowRate).append("%").toString();
			Spannable WordtoSpan = new SpannableString(rateWithPercent);
			//最后一个参数表示文本输入设施的输入标志位，若指明Spanned.SPAN_EXCLUSIVE_EXCLUSIVE则表示在Textview中但前spanned所占区域拥有独占的输入能力，在它之前或之后输入新字符不会影响Spanned的占空间
			//若指明Spanned.SPAN_EXCLUSIVE_INCLUSIVE则表示包括自己当前所占区域在内都拥有独占的输入能力（首尾新输入字符就都会属于Spanned空间）
			//若指明Spanned.SPAN_INCLUSIVE_EXCLUSIVE则表示不具备独占的输入能力，在它之前输入则Spanned空间随着扩展，在它之后输入则Spanned空间不扩展
			//若指明Spanned.SPAN_INCLUSIVE_INCLUSIVE也不具备独占的输入能力，但此时在它之前或之后输入都可随着Spanned空间扩展
			//设置最大字体
			int bigSize = (int) mFragment.getResources().getDimension(R.dimen.home_project_rate_big);
			WordtoSpan.setSpan(new AbsoluteSizeSpan(bigSize), 0,AnnualArr[0].length()+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			//设置小数部分的字体
			int smallSize = (int) mFragment.getResources().getDimension(R.dimen.home_project_rate_small);
			WordtoSpan.setSpan(new AbsoluteSizeSpan(smallSize), AnnualArr[0].length()+1, mBorrow.borrowRate.length()+1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			mAnnualView.setText(WordtoSpan);

			try {
				// Truncates the amount to a whole number before adding separators, e.g. "1000.50"
				// becomes "1000"; if parsing or formatting throws, the raw value is shown
				// unchanged.
				String minInvestValue = String.valueOf((int) Double.parseDouble(mBorrow.minInvest));
				String formatted =VerificationTools.addSeparator(minInvestValue);
				mMinNumView.setText(new StringBuilder(formatted).append("元起投  ").toString());
			} catch (Exception e) {
				String minInvestValue = String.valueOf(mBorrow.minInvest);
				mMinNumView.setText(new StringBuilder(minInvestValue).append("元起投  ").toString());
			}

			// Matching uses the trimmed unit but the text uses it as stored; a month term of 3
			// reads "3个月", while any other unit is appended directly after the number.
			switch (mBorrow.durType.trim()) {
				case "月":
					String durationText = String.valueOf(mBorrow.borrowDuration);
					mCycleView.setText(new StringBuilder(durationText).append("个").append(mBorrow.durType).toString());
					break;
				default:
					String durationTextDay = String.valueOf(mBorrow.borrowDuration);
					mCycleView.setText(new StringBuilder(durationTextDay).append(mBorrow.durType).toString());
					break;
			}
		}
		viewGroup.addView(view);
		return view;
	}

}
