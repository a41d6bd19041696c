/*
 * Binds a list of borrow records to list rows, reusing each row's views through a ViewHolder kept
 * in the row's tag. setData replaces the backing list and addData appends to it, and neither one
 * refreshes the view by itself. getView fills each row with its title, term, category badge,
 * rates, remaining amount, progress or status, and coupon icons. It also sets a click handler that
 * works only for logged-in users and either opens an invest screen chosen by category or passes
 * pre-heat items to InvestClickListener. The shared isClick flag stops repeat navigation after a
 * click until new data, setCanClick or notifyDataSetChanged sets it back to true.
 */
package com.dalbevex.view.index.invest;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbevex.base.BaseActivity;
import com.dalbevex.bean.http.response.invest.InvestListResBean;
import com.dalbevex.tool.AppTools;
import com.dalbevex.tool.NumberTools;
import com.dalbevex.tool.VerificationTools;
import com.dalbevex.view.experience.ExperienceInvestActivity;
import com.dalbevex.view.invest.InvestActivity;
import com.dalbevex.widget.pointview.PointView;
import com.dalbevex.widget.progress.DonutProgress;
import com.zenvarel.yiquan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:投资列表的适配器
 *
 */
public class InvestAdapter extends BaseAdapter {

    /**
     * Used for inflation, screen density, resources, the login check and starting the target
     * screens.
     */
    private BaseActivity mActivity;

    /**
     * The adapter's own list, never null; setData and addData copy the elements in, so a later
     * change to the caller's list object is not seen here.
     */
    private List<InvestListResBean.Borrow> investList = new ArrayList<InvestListResBean.Borrow>();

    private LayoutInflater mLayoutInflater;

    /**
     * Click gate. Clicks on categories 2, 6 and the default case set it to false after starting a
     * screen; setData, addData, notifyDataSetChanged and setCanClick set it again.
     */
    private boolean isClick = true;

    /**
     * May be null; it is checked before each use.
     */
    private InvestClickListener listener = null;

    public InvestAdapter(BaseActivity activity, InvestClickListener l) {
        this.mActivity = activity;
        listener = l;
        this.mLayoutInflater = LayoutInflater.from(mActivity);
    }

    /**
     * 赋值(如果之前有数据会清空)
     *
     * @param list
     */
    public void setData(List<InvestListResBean.Borrow> list) {
        // A null list is ignored, so the old rows and the isClick value stay as they were.
        if (null != list) {
            // Clearing first makes this a replace, not a merge.
            clearData();
            investList.addAll(list);
            isClick = true;
        }

    }

    /**
     * 清空数据
     */
    public void clearData() {
        investList.clear();
    }

    /**
     * 添加数据(不清空)
     *
     * @param list
     */
    public void addData(List<InvestListResBean.Borrow> list) {
        if (null != list) {
            investList.addAll(list);
            isClick = true;
        }

    }

    /**
     * Lets outside code lock or unlock row clicks directly, apart from any data change.
     */
    public void setCanClick(boolean canClick) {
        isClick = canClick;
    }

    @Override
    public void notifyDataSetChanged() {
        // Every refresh unlocks clicks again after the base class notifies observers.
        super.notifyDataSetChanged();
        isClick = true;
    }

    @Override
    public int getCount() {
        return investList.size();
    }

    @Override
    public Object getItem(int position) {
        return investList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay with an item when the list changes.
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder mViewHolder;

        if (null == convertView) {

            // Inflating with a null parent means the root layout_ attributes of adapter_invest are
            // not applied against the list.
            convertView = mLayoutInflater.inflate(R.layout.adapter_invest, null);

            mViewHolder = new ViewHolder();

            mViewHolder.mLayout = (LinearLayout) convertView.findViewById(R.id.layout_item_invest);
            mViewHolder.mTitleText = (TextView) convertView.findViewById(R.id.text_title);
            mViewHolder.mTimeText = (TextView) convertView.findViewById(R.id.text_time);
            mViewHolder.mTypeLayout = (RelativeLayout) convertView.findViewById(R.id.layout_image);
            mViewHolder.mTypeText = (TextView) convertView.findViewById(R.id.text_type);
            mViewHolder.mRateText = (TextView) convertView.findViewById(R.id.text_rate);
            mViewHolder.mSurplusText = (TextView) convertView.findViewById(R.id.text_surplus);
            mViewHolder.mSurplusTishiText = (TextView) convertView.findViewById(R.id.text_surplus_tishi);
            mViewHolder.mProgress = (DonutProgress) convertView.findViewById(R.id.donut_progress);
            mViewHolder.mPointView = (PointView) convertView.findViewById(R.id.view_paying);
            mViewHolder.mMessageText = (TextView) convertView.findViewById(R.id.text_status);
            mViewHolder.mXianImage = (ImageView) convertView.findViewById(R.id.image_quan_xian);
            mViewHolder.mJiaImage = (ImageView) convertView.findViewById(R.id.image_quan_jia);
            mViewHolder.mShuangImage = (ImageView) convertView.findViewById(R.id.image_shuang);
            mViewHolder.mRongImage = (ImageView) convertView.findViewById(R.id.image_rong);

            // Storing the holder in the tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(mViewHolder);

        } else {

            // A recycled row keeps its old state, so every view setting below must be made on each
            // path.
            mViewHolder = (ViewHolder) convertView.getTag();

        }

        final InvestListResBean.Borrow item = investList.get(position);

        // Writes the placeholder into the shared item itself, so later reads of categoryName see
        // it too.
        if (VerificationTools.isHttpNull(item.categoryName))
            item.categoryName = "测试标";

        // 标题（有标名时追加在分类名后，字号较小）
        String title = item.categoryName;
        // For category "A" and borrow name "B", the title is "A(B)". Index 0 to 1 gets 18 times
        // the density in pixels and index 1 to 4 gets 12 times.
        if (!VerificationTools.isNull(item.borrowName)) {
            title += "(" + item.borrowName + ")";
            Spannable WordtoSpan = new SpannableString(title);

            WordtoSpan.setSpan(new AbsoluteSizeSpan((int) (18 * mActivity.mViewUtil.getDensity())), 0,
                    item.categoryName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置字体大小
            // 绝对大小（像素）
            WordtoSpan.setSpan(new AbsoluteSizeSpan((int) (12 * mActivity.mViewUtil.getDensity())),
                    item.categoryName.length(), title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            mViewHolder.mTitleText.setText(WordtoSpan);
        } else {
            mViewHolder.mTitleText.setText(title);
        }

        // 期限文本
        switch (item.durType.trim()) {
            // Only the unit "月" gets "个" inserted: duration 3 gives "期限：3个月". Other units follow
            // the number directly. durType must be non-null because trim is called on it.
            case "月":
                mViewHolder.mTimeText.setText("期限：" + item.borrowDuration + "个" + item.durType);
                break;
            default:
                mViewHolder.mTimeText.setText("期限：" + item.borrowDuration + item.durType);
                break;
        }

        // 待还本金文本
        mViewHolder.mSurplusText.setVisibility(View.VISIBLE);
        // Shows both views again because a recycled row may have hidden them in the welfare case.
        mViewHolder.mSurplusTishiText.setVisibility(View.VISIBLE);

        // 角标图片
        switch (item.borrowCategory) {
            // Categories 1, 2 and 6 each set their own badge background and label.
            case 1: // 新手标
                mViewHolder.mTypeLayout.setVisibility(View.VISIBLE);
                mViewHolder.mTypeLayout.setBackgroundResource(R.drawable.invest_icon_new);
                mViewHolder.mTypeText.setText("新手标");
                break;
            case 2: // 体验标
                mViewHolder.mTypeLayout.setVisibility(View.VISIBLE);
                mViewHolder.mTypeLayout.setBackgroundResource(R.drawable.invest_icon_taste);
                mViewHolder.mTypeText.setText("体验标");
                break;
            case 6: // 福利标
                mViewHolder.mTypeLayout.setVisibility(View.VISIBLE);
                mViewHolder.mTypeLayout.setBackgroundResource(R.drawable.invest_icon_fu);
                mViewHolder.mTypeText.setText("福利标");

                // 既然是福利标就不显示剩余可投金额和待赚本金了
                mViewHolder.mSurplusText.setVisibility(View.GONE);
                mViewHolder.mSurplusTishiText.setVisibility(View.GONE);
                break;
            default:
                // Any other category hides the badge, clearing what a recycled row showed.
                mViewHolder.mTypeLayout.setVisibility(View.GONE);
                break;
        }

        // 年化率
        if (item.rewardRate > 0) {
            // If the rates print as 8 and 2, the text is "8 +2%". The spans are 24dp-scaled on 0
            // to 1 ("8"), 16 on 1 to 4 (" +2") and 20 on 4 to 5 ("%"). Span bounds come from the
            // same string conversions, so they match the text.
            String rateStr = item.borrowRate + " " + "+" + item.rewardRate + "%";
            Spannable WordtoSpan = new SpannableString(rateStr);
            WordtoSpan.setSpan(new AbsoluteSizeSpan((int) (24 * mActivity.mViewUtil.getDensity())), 0, (item.borrowRate + "").length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置字体大小
            // 绝对大小（像素）
            WordtoSpan.setSpan(new AbsoluteSizeSpan((int) (16 * mActivity.mViewUtil.getDensity())),
                    (item.borrowRate + "").length(), (item.borrowRate + " " + "+" + item.rewardRate).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            WordtoSpan.setSpan(new AbsoluteSizeSpan((int) (20 * mActivity.mViewUtil.getDensity())),
                    (item.borrowRate + " " + "+" + item.rewardRate).length(), rateStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            mViewHolder.mRateText.setText(WordtoSpan);
        } else {
            // If the rate prints as 8, the text is "8 %": "8" is large and " %" is smaller.
            String rateStr = item.borrowRate + " " + "%";
            Spannable WordtoSpan = new SpannableString(rateStr);
            WordtoSpan.setSpan(new AbsoluteSizeSpan((int) (24 * mActivity.mViewUtil.getDensity())), 0, (item.borrowRate + "").length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置字体大小
            // 绝对大小（像素）

            WordtoSpan.setSpan(new AbsoluteSizeSpan((int) (20 * mActivity.mViewUtil.getDensity())),
                    (item.borrowRate + "").length(), rateStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            mViewHolder.mRateText.setText(WordtoSpan);
        }

        // 待赚本金
        mViewHolder.mSurplusText.setText(VerificationTools.addSeparator(item.overInvest + ""));

        // 投资百分比
        if (item.status == 0) {
            mViewHolder.mProgress.setVisibility(View.VISIBLE);
            // A max of 10000 with percentage times 100 keeps two decimals: 45.67 becomes 4567. The
            // int cast drops anything finer.
            mViewHolder.mProgress.setMax(10000);
            mViewHolder.mProgress.setProgress((int) (item.investPercentage * 100));

            mViewHolder.mPointView.setVisibility(View.GONE);
            mViewHolder.mMessageText.setVisibility(View.VISIBLE);
            // For "45.67", textArr[0] is "45", so "45." gets the big size and "67%" the small one.
            // The +1 on each bound covers the dot and then the added "%".
            String textPro = NumberTools.getTwoDouble(item.investPercentage);
            String[] textArr = textPro.split("\\.");
            Spannable textArrSpan = new SpannableString(textPro + "%");

            textArrSpan.setSpan(
                    new AbsoluteSizeSpan((int) mActivity.getResources().getDimension(
                            com.zenvarel.yiquan.R.dimen.invest_big_textsize)), 0, textArr[0].length() + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置字体大小
            // 绝对大小（像素）
            textArrSpan.setSpan(
                    new AbsoluteSizeSpan((int) mActivity.getResources().getDimension(
                            com.zenvarel.yiquan.R.dimen.invest_small_textsize)), textArr[0].length() + 1,
                    textPro.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            mViewHolder.mMessageText.setText(textArrSpan);
            // The color is set on each bind because the status branch sets white on the same view.
            mViewHolder.mMessageText.setTextColor(mActivity.getResources().getColor(com.zenvarel.yiquan.R.color.color_blue));
        } else {
            // Any status other than 0 swaps the progress ring for the point view and shows the
            // status name.
            mViewHolder.mProgress.setVisibility(View.GONE);
            mViewHolder.mPointView.setVisibility(View.VISIBLE);
            mViewHolder.mMessageText.setVisibility(View.VISIBLE);
            mViewHolder.mMessageText.setText(item.statusName);
            mViewHolder.mMessageText.setTextSize(15);
            mViewHolder.mMessageText.setTextColor(mActivity.getResources().getColor(com.zenvarel.yiquan.R.color.color_white));
        }

        // 抵用券
        switch (item.cashCoupons) {
            // Each coupon flag shows its icon only when equal to 1; any other value hides it.
            case 1:
                mViewHolder.mXianImage.setVisibility(View.VISIBLE);
                break;
            default:
                mViewHolder.mXianImage.setVisibility(View.GONE);
                break;
        }

        // 加息券
        switch (item.plusCoupons) {
            case 1:
                mViewHolder.mJiaImage.setVisibility(View.VISIBLE);
                break;
            default:
                mViewHolder.mJiaImage.setVisibility(View.GONE);
                break;
        }

        // 翻倍卡卡
        switch (item.twoEggCoupons) {
            case 1:
                mViewHolder.mShuangImage.setVisibility(View.VISIBLE);
                break;
            default:
                mViewHolder.mShuangImage.setVisibility(View.GONE);
                break;
        }

        // 荣誉标
        switch (item.honorCoupons) {
            case 1:
                mViewHolder.mRongImage.setVisibility(View.VISIBLE);
                break;
            default:
                mViewHolder.mRongImage.setVisibility(View.GONE);
                break;
        }

        // A new listener is set on each bind and captures this position's item, so a recycled row
        // opens the record it now shows.
        mViewHolder.mLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // When the user is not logged in, the click does nothing here.
                if (AppTools.isLogin(mActivity.mBaseActivity)) {
                    if (isClick) {
                        switch (item.borrowCategory) {
                            // 体验标投资
                            case 2:
                                Intent experience_intent = new Intent(mActivity, ExperienceInvestActivity.class);
                                // All targets read the borrow id under the same extra key.
                                experience_intent.putExtra("borrowId_key", item.borrowId);
                                mActivity.startActivity(experience_intent);
                                mActivity.activityAnimation(BaseActivity.RIGHT_IN);

                                // Locks clicks after starting the screen so a quick second tap
                                // does not start it again.
                                isClick = false;
                                break;
                            // Pre-heat items go to the listener only, and isClick stays true.
                            case 5: // 预热标
                                if (null != listener) {
                                    listener.onOrderClick(item);
                                }
                                break;
                            case 6: // 福利标
                                // Welfare items open the same screen as experience items, marked
                                // by the isfuli extra.
                                Intent fuli_intent = new Intent(mActivity, ExperienceInvestActivity.class);
                                fuli_intent.putExtra("borrowId_key", item.borrowId);
                                fuli_intent.putExtra("isfuli", true); // 标识为福利标
                                mActivity.startActivity(fuli_intent);
                                mActivity.activityAnimation(BaseActivity.RIGHT_IN);

                                isClick = false;
                                break;
                            // 其他可规范接口的borrowCategory分类类型，除了以上集中类型，其余都归为正常标的
                            default:
                                // Every other category, including 1, opens the normal invest
                                // screen.
                                Intent invest_intent = new Intent(mActivity, InvestActivity.class);
                                invest_intent.putExtra("borrowId_key", item.borrowId);
                                mActivity.startActivity(invest_intent);
                                mActivity.activityAnimation(BaseActivity.RIGHT_IN);

                                isClick = false;
                                break;
                        }

                    }
                }

            }
        });

        return convertView;
    }

    /**
     * Caches one row's child views; getView fills it once when a row is inflated and reads it back
     * from the tag on reuse.
     */
    class ViewHolder {
        public LinearLayout mLayout;
        public TextView mTitleText;
        public TextView mTimeText;
        public RelativeLayout mTypeLayout;
        public TextView mTypeText;
        public TextView mRateText;
        public TextView mSurplusText;
        public TextView mSurplusTishiText;
        public DonutProgress mProgress;
        public PointView mPointView;
        public TextView mMessageText;
        public ImageView mXianImage;
        public ImageView mJiaImage;
        public ImageView mShuangImage;
        public ImageView mRongImage;
    }

    /**
     * Receives clicks on category 5 items, which the adapter does not navigate for itself.
     */
    public interface InvestClickListener {
        public void onOrderClick(InvestListResBean.Borrow item);
    }
}
