/*
 * Binds each book-list entry into a row of the subcategory list layout, with cover, title, author,
 * description and a line of counts. Text is converted to traditional or simplified Chinese by the
 * saved "language" preference. The preference is read again on every setData call, so a change
 * applies to rows bound after it.
 */
package com.zalvilix.xiaoshuogu.ui.easyadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zalvilix.xiaoshuogu.R;
import com.zalvilix.xiaoshuogu.bean.BookLists;
import com.zalvilix.xiaoshuogu.manager.SettingManager;
import com.zalvilix.xiaoshuogu.utils.SharedPreferencesUtil;
import com.zalvilix.xiaoshuogu.view.recyclerview.adapter.BaseViewHolder;
import com.zalvilix.xiaoshuogu.view.recyclerview.adapter.RecyclerArrayAdapter;
import com.zqc.opencc.android.lib.ChineseConverter;
import com.zqc.opencc.android.lib.ConversionType;

public class SubjectBookListAdapter extends RecyclerArrayAdapter<BookLists.BookListsBean> {
    public SubjectBookListAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder<BookLists.BookListsBean>(parent, R.layout.item_sub_category_list) {
            @Override
            public void setData(BookLists.BookListsBean bookListsBean) {
                super.setData(bookListsBean);
                // Traditional is the default; only a stored value equal to "SIMPLIFIED_CHINESE",
                // ignoring case, switches it off, so a missing key or any other value keeps
                // traditional, while "simplified_chinese" turns it off.
                boolean isTraditional = true;
                String language = SharedPreferencesUtil.getInstance().getString("language", "TRADITIONAL_CHINESE");
                if (language.equalsIgnoreCase("SIMPLIFIED_CHINESE"))
                    isTraditional = false;

                // When the no-cover setting is on, no image is loaded and the placeholder is shown
                // instead.
                if (!SettingManager.getInstance().isNoneCover()) {
                    // The bean's cover field is a path that is appended to a fixed host prefix to
                    // build the image address.
                    holder.setRoundImageUrl(R.id.ivSubCateCover, "http://statics.zhuishushenqi.com" +
                            bookListsBean.cover, R.drawable.cover_default);
                } else {
                    holder.setImageResource(R.id.ivSubCateCover, R.drawable.cover_default);
                }
                // The layout's tvAuthor and tvSubCate views are hidden for this row; the author
                // text goes into tvSubCateAuthor below.
                holder.getView(R.id.tvAuthor).setVisibility(View.GONE);
                holder.getView(R.id.tvSubCate).setVisibility(View.GONE);
                // Both directions convert, S2T in traditional mode and T2S otherwise. The message
                // line fills the format string with bookCount first and collectorCount second.
                holder.setText(R.id.tvSubCateTitle, ChineseConverter.convert(bookListsBean.title, (isTraditional ? ConversionType.S2T : ConversionType.T2S), mContext))
                        .setText(R.id.tvSubCateAuthor, ChineseConverter.convert(bookListsBean.author, (isTraditional ? ConversionType.S2T : ConversionType.T2S), mContext))
                        .setText(R.id.tvSubCateShort, ChineseConverter.convert(bookListsBean.desc, (isTraditional ? ConversionType.S2T : ConversionType.T2S), mContext))
                        .setText(R.id.tvSubCateMsg, String.format(mContext.getResources().getString(R.string.subject_book_msg), bookListsBean.bookCount, bookListsBean.collectorCount));
            }
        };
    }
}
