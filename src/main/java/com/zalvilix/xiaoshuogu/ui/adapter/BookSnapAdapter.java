/*
 * Builds a home feed in which position 0 is an image-slider header of recommended books with five
 * ranking buttons, and each later position is a titled row holding a nested RecyclerView of books.
 * Callers fill the books list with addBook and updateBook and the recommendation list with
 * updateRecommend; rows read books at their position minus one. Each row picks its layout manager
 * and snap helper from the row's gravity. Row titles are converted to traditional script unless
 * the saved language preference is simplified. The most recently bound slider is remembered so
 * that its auto-cycling stops when the adapter detaches.
 */
package com.zalvilix.xiaoshuogu.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Transformers.BaseTransformer;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.github.rubensousa.gravitysnaphelper.GravityPagerSnapHelper;
import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;
import com.zalvilix.xiaoshuogu.R;
import com.zalvilix.xiaoshuogu.ReaderApplication;
import com.zalvilix.xiaoshuogu.bean.Rankings;
import com.zalvilix.xiaoshuogu.filter.NovelFilter;
import com.zalvilix.xiaoshuogu.ui.activity.BookDetailActivity;
import com.zalvilix.xiaoshuogu.ui.activity.SubCategoryListActivity;
import com.zalvilix.xiaoshuogu.ui.activity.SubOtherHomeRankActivity;
import com.zalvilix.xiaoshuogu.ui.activity.SubRankActivity;
import com.zalvilix.xiaoshuogu.utils.SharedPreferencesUtil;
import com.zqc.opencc.android.lib.ChineseConverter;
import com.zqc.opencc.android.lib.ConversionType;

import java.util.ArrayList;
import java.util.List;

/**
 * Snaps on start/end-gravity rows are reported back here through onSnap.
 */
public class BookSnapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements GravitySnapHelper.SnapListener {

    /**
     * Row data: index i is shown at adapter position i + 1, because position 0 is the header.
     */
    private ArrayList<Book> books;
    /**
     * When false, each row's "more" area is made non-clickable and its label is hidden.
     */
    private boolean supportMore;
    /**
     * Compared case-insensitively with "male" by the header buttons, where any other value selects
     * the second set of ranking ids; also passed on to the category list from a row's "more" link.
     */
    private String gender;
    public static final int VERTICAL = 0x0;
    public static final int HORIZONTAL = 0x1;
    public static final int SLIDER = 0x2;
    /**
     * Feeds the header slider; while it is null the header binds with all slides removed and none
     * added.
     */
    private List<Rankings.RankingBean.BooksBean> recommendBooksList;
    /**
     * Slider of the most recently bound header, kept only so onDetachedFromRecyclerView can stop
     * its auto-cycle.
     */
    private SliderLayout sliderLayout;

    public BookSnapAdapter(String gender, boolean supportMore) {
        this.gender = gender;
        this.supportMore = supportMore;
        this.books = new ArrayList<>();
    }

    public void addBook(Book book) {
        books.add(book);
    }

    /**
     * Replaces the row at index i (adapter position i + 1); i must already exist, or ArrayList.set
     * throws IndexOutOfBoundsException.
     */
    public void updateBook(Book book, int i) {
        books.set(i, book);
    }

    /**
     * Stores the list reference; the header shows it on its next bind.
     */
    public void updateRecommend(List<Rankings.RankingBean.BooksBean> recommendBooksList, int i) {
        this.recommendBooksList = recommendBooksList;
    }

    // Return the size of your itemsData (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // One extra item for the slider header: with 3 books the count is 4, and positions 1 to 3
        // show books 0 to 2.
        return books.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first position is the header; every other position uses the horizontal row
        // layout.
        return position == 0 ? SLIDER : HORIZONTAL;
    }

    // Create new views (invoked by the layout manager)
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;

        View view;
        // onBindViewHolder casts by position rather than by view type, so position 0 must always
        // map to SLIDER here.
        if (viewType == SLIDER) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_slider, parent, false);
            holder = new HeaderViewHolder(view);

        } else {
            if (viewType == VERTICAL) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_snap_vertical, parent, false);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_snap, parent, false);
            }

            if (viewType == VERTICAL) {
                view.findViewById(R.id.recyclerView).setOnTouchListener(mTouchListener);
            }

            holder = new ViewHolder(view);
        }

        return holder;
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder implements ViewPagerEx.OnPageChangeListener, BaseSliderView.OnSliderClickListener {
        public View itemView;
        /**
         * Filled by ButterKnife.bind in the constructor; null before that and again after the
         * binding is released.
         */
        @BindView(R.id.slideshow_layout) View slideShowView;
        @BindView(R.id.slider) SliderLayout sliderLayout;
        @BindView(R.id.slider_loading_view) View sliderLoadingView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            // Must run before the slider setup below, which dereferences the bound sliderLayout.
            ButterKnife.bind(this, itemView);

            sliderLayout.setPresetTransformer(SliderLayout.Transformer.Default);
            sliderLayout.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            sliderLayout.setCustomAnimation(new DescriptionAnimation());
            // Sets 8000 ms as the slider's duration while it auto-cycles.
            sliderLayout.setDuration(8000);
            sliderLayout.addOnPageChangeListener(this);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onSliderClick(BaseSliderView slider) {
            if (recommendBooksList.size() > 0) {
                // Opens the book at the slider's current page, not one read from the clicked
                // slider view; the index lines up with recommendBooksList because slides are added
                // in list order from index 0.
                Rankings.RankingBean.BooksBean recommendBooks = recommendBooksList.get(sliderLayout.getCurrentPosition());
                BookDetailActivity.startActivity(ReaderApplication.getsInstance(), recommendBooks._id);
            }
        }

        /**
         * Each ranking button sends one fixed set of ids when gender equals "male" ignoring case,
         * and the other set otherwise, plus a localized title; SubRankActivity takes three ids and
         * SubOtherHomeRankActivity takes one.
         */
        @OnClick(R.id.hot)
        void hotButtoOnClick(View view) {
            if (gender.equalsIgnoreCase("male")) {
                SubRankActivity.startActivity(ReaderApplication.getsInstance(), "54d42d92321052167dfb75e3", "564d820bc319238a644fb408", "564d8494fe996c25652644d2", ReaderApplication.getsInstance().getString(R.string.hot));
            } else {
                SubRankActivity.startActivity(ReaderApplication.getsInstance(), "54d43437d47d13ff21cad58b", "564d853484665f97662d0810", "564d85b6dd2bd1ec660ea8e2", ReaderApplication.getsInstance().getString(R.string.hot));
            }
        }

        @OnClick(R.id.recommend)
        void recommendButtoOnClick(View view) {
            if (gender.equalsIgnoreCase("male")) {
                SubOtherHomeRankActivity.startActivity(ReaderApplication.getsInstance(), "5a6844aafc84c2b8efaa6b6e", ReaderApplication.getsInstance().getString(R.string.recommend));
            } else {
                SubOtherHomeRankActivity.startActivity(ReaderApplication.getsInstance(), "5a684551fc84c2b8efaab179", ReaderApplication.getsInstance().getString(R.string.recommend));
            }
        }

        @OnClick(R.id.hot_search)
        void hotSearchButtoOnClick(View view) {
            if (gender.equalsIgnoreCase("male")) {
                SubOtherHomeRankActivity.startActivity(ReaderApplication.getsInstance(), "5a6844f8fc84c2b8efaa8bc5", ReaderApplication.getsInstance().getString(R.string.hot_search));
            } else {
                SubOtherHomeRankActivity.startActivity(ReaderApplication.getsInstance(), "5a684515fc84c2b8efaa9875", ReaderApplication.getsInstance().getString(R.string.hot_search));
            }
        }

        @OnClick(R.id.potential)
        void potentialButtoOnClick(View view) {
            if (gender.equalsIgnoreCase("male")) {
                SubRankActivity.startActivity(ReaderApplication.getsInstance(), "54d42e72d9de23382e6877fb", "564eee3ea82e3ada6f14b195", "564eeeabed24953671f2a577", ReaderApplication.getsInstance().getString(R.string.potential));
            } else {
                SubRankActivity.startActivity(ReaderApplication.getsInstance(), "54d43709fd6ec9ae04184aa5", "564eee77e3a44c9f0e5fd7ae", "564eeeca5e6ba6ae074f10ec", ReaderApplication.getsInstance().getString(R.string.potential));
            }
        }

        @OnClick(R.id.completed)
        void completedButtoOnClick(View view) {
            if (gender.equalsIgnoreCase("male")) {
                SubRankActivity.startActivity(ReaderApplication.getsInstance(), "564eb878efe5b8e745508fde", "564eb12c3edb8b45511139ff", "564eea0b731ade4d6c509493", ReaderApplication.getsInstance().getString(R.string.completed));
            } else {
                SubRankActivity.startActivity(ReaderApplication.getsInstance(), "564eb8a9cf77e9b25056162d", "564ee8ec146f8f1739777740", "564eeae6c3345baa6bf06e38", ReaderApplication.getsInstance().getString(R.string.completed));
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView snapTextView;
        public TextView moreTextView;
        public RecyclerView recyclerView;
        public View rootView;
        public CardView cardView;
        public RelativeLayout moreLayout;
        public int gravity;

        public ViewHolder(View view) {
            super(view);
            rootView = view.findViewById(R.id.root_view);
            snapTextView = view.findViewById(R.id.snapTextView);
            moreTextView = view.findViewById(R.id.moreTextView);
            moreLayout = view.findViewById(R.id.moreLayout);
            moreLayout.setOnClickListener(this);
            recyclerView = view.findViewById(R.id.recyclerView);
            cardView = view.findViewById(R.id.card_view);
            if (!supportMore) {
                // Must follow setOnClickListener, which makes the view clickable again.
                moreLayout.setClickable(false);
                moreTextView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            if (v == moreLayout) {
                Context mContext = v.getContext();
                // Subtracts one to skip the header, then converts the row title from traditional
                // to simplified script before passing it on.
                Book book = books.get(getAdapterPosition() - 1);
                SubCategoryListActivity.startActivity(mContext, ChineseConverter.convert(book.getText(), ConversionType.T2S, mContext), gender);
            }
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder tempHolder,
                                 int position) {

        if (position == 0) {
            final HeaderViewHolder holder = (HeaderViewHolder) tempHolder;
            // Remembered so onDetachedFromRecyclerView can stop this slider.
            sliderLayout = holder.sliderLayout;
            try {

                if (holder.sliderLayout != null) {
                    // Clears the slides from an earlier bind so that rebinding does not duplicate
                    // them.
                    holder.sliderLayout.removeAllSliders();
                }

                if (recommendBooksList != null) {

                    for (int i = 0; i < recommendBooksList.size(); i++) {
                        Rankings.RankingBean.BooksBean recommendBooks = recommendBooksList.get(i);
                        // Covers are relative paths joined to a fixed image host prefix.
                        String imgUrl = "http://statics.zhuishushenqi.com" + recommendBooks.cover;
                        TextSliderView sliderView = new TextSliderView(ReaderApplication.getsInstance());
                        sliderView
                                .description(recommendBooks.title)
                                .setScaleType(BaseSliderView.ScaleType.FitCenterCrop)
                                .setOnSliderClickListener(holder);
                        // Titles flagged by NovelFilter.shouldFilter get the default cover instead
                        // of the remote image; spaces in the URL become underscores.
                        if (imgUrl.length() != 0 && !NovelFilter.shouldFilter(ReaderApplication.getsInstance(), recommendBooks.title)) {
                            sliderView.image(imgUrl.replace(" ", "_"));

                        } else {
                            sliderView.image(R.drawable.cover_default);
                        }

                        holder.sliderLayout.addSlider(sliderView);

                        // Breaks after index 20, so at most 21 slides are added even for longer
                        // lists.
                        if (i == 20) {
                            break;
                        }
                    }

                    if (recommendBooksList == null || recommendBooksList.size() == 0) {
                        holder.slideShowView.setVisibility(View.GONE);
                    } else if (recommendBooksList != null && recommendBooksList.size() < 2) {
                        holder.slideShowView.setVisibility(View.VISIBLE);
                        holder.sliderLoadingView.setVisibility(View.GONE);
                        holder.sliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
                        holder.sliderLayout.getPagerIndicator()
                                .setDefaultIndicatorColor(Color.parseColor("#ff5500"),
                                        Color.parseColor("#55333333"));

                        holder.sliderLayout.stopAutoCycle();
                        holder.sliderLayout.setPagerTransformer(false, new BaseTransformer() {
                            @Override
                            protected void onTransform(View view, float v) {
                            }
                        });
                    } else {
                        // With two or more slides, the slider is shown and the loading view
                        // hidden; the indicator is visible and pages cycle automatically with a
                        // horizontal flip transition.
                        holder.slideShowView.setVisibility(View.VISIBLE);
                        holder.sliderLoadingView.setVisibility(View.GONE);
                        holder.sliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Visible);
                        holder.sliderLayout.getPagerIndicator()
                                .setDefaultIndicatorColor(Color.parseColor("#ff5500"),
                                        Color.parseColor("#55333333"));

                        holder.sliderLayout.startAutoCycle();
                        holder.sliderLayout.setPresetTransformer(SliderLayout.Transformer.FlipHorizontal);
                    }

                }
            } catch (Exception e) {
                // Any exception during header setup is only logged, leaving the header in whatever
                // state it had reached.
                e.printStackTrace();
            }

        } else {
            final ViewHolder holder = (ViewHolder) tempHolder;
            // Position 1 maps to books index 0.
            Book book = books.get(position - 1);
            // Any stored language other than SIMPLIFIED_CHINESE, including the default used when
            // nothing is stored, counts as traditional.
            boolean isTraditional = !SharedPreferencesUtil.getInstance().getString("language", "TRADITIONAL_CHINESE").equalsIgnoreCase("SIMPLIFIED_CHINESE");

            // Rows whose book list is null or empty are hidden but still occupy a position.
            holder.rootView.setVisibility(book.getBooks() == null || book.getBooks().size() == 0 ? View.GONE : View.VISIBLE);

            holder.snapTextView.setText(isTraditional ? ChineseConverter.convert(book.getText(), ConversionType.S2T, holder.snapTextView.getContext()) : book.getText());

            // A holder recycled from a row of another gravity drops its old helper's listeners, so
            // the helper for this gravity is attached below.
            if (holder.gravity != book.getGravity()) {
                holder.recyclerView.setOnFlingListener(null);
                holder.recyclerView.clearOnScrollListeners();
                holder.gravity = book.getGravity();
            }

            // Start and end rows get a horizontal list that snaps to that edge and reports each
            // snap to this adapter's onSnap.
            if (book.getGravity() == GravityCompat.START || book.getGravity() == GravityCompat.END) {
                // The layout manager is replaced on every bind, even when the gravity has not
                // changed.
                holder.recyclerView.setLayoutManager(new LinearLayoutManager(holder.recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
                // Recycled holders of the same gravity keep the helper from an earlier bind, and
                // attaching a second one throws IllegalStateException because an OnFlingListener
                // is already set.
                if (holder.recyclerView.getOnFlingListener() == null) {
                    new GravitySnapHelper(book.getGravity(), false, this).attachToRecyclerView(holder.recyclerView);
                }
            } else if (book.getGravity() == Gravity.CENTER_HORIZONTAL
                    || book.getGravity() == Gravity.CENTER_VERTICAL) {
                // CENTER_HORIZONTAL rows scroll horizontally and CENTER_VERTICAL rows vertically;
                // both snap the item nearest the center.
                holder.recyclerView.setLayoutManager(new LinearLayoutManager(holder.recyclerView.getContext(),
                        book.getGravity() == Gravity.CENTER_HORIZONTAL ? LinearLayoutManager.HORIZONTAL
                                : LinearLayoutManager.VERTICAL, false));
                if (holder.recyclerView.getOnFlingListener() == null) {
                    new LinearSnapHelper().attachToRecyclerView(holder.recyclerView);
                }
            } else if (book.getGravity() == Gravity.CENTER) {
                // CENTER rows scroll horizontally with pager-style snapping aligned to the start
                // edge.
                holder.recyclerView.setLayoutManager(new LinearLayoutManager(holder.recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
                if (holder.recyclerView.getOnFlingListener() == null) {
                    new GravityPagerSnapHelper(GravityCompat.START).attachToRecyclerView(holder.recyclerView);
                }
            } else {
                // Any other gravity gets the default vertical list and a gravity snap helper for
                // that gravity.
                holder.recyclerView.setLayoutManager(new LinearLayoutManager(holder.recyclerView.getContext()));
                if (holder.recyclerView.getOnFlingListener() == null) {
                    new GravitySnapHelper(book.getGravity()).attachToRecyclerView(holder.recyclerView);
                }
            }

            // A new BookAdapter is created on every bind; the first flag is true for start, end
            // and center-horizontal rows, the second only for CENTER rows.
            holder.recyclerView.setAdapter(new BookAdapter(
                    book.getGravity() == GravityCompat.START
                            || book.getGravity() == GravityCompat.END
                            || book.getGravity() == Gravity.CENTER_HORIZONTAL,
                    book.getGravity() == Gravity.CENTER, book.getBooks()));
        }
    }

    @Override
    public void onSnap(int position) {
        // Only logs the snapped position.
        Log.d("Snapped: ", position + "");
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Still null if no header has been bound yet.
        if (sliderLayout != null) {
            sliderLayout.stopAutoCycle();
        }
    }

    /**
     * Set on the vertical row layout: on each touch the nested list asks its parent not to
     * intercept the gesture, and returning false leaves normal event handling in place.
     */
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View view, MotionEvent motionEvent) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
            return false;
        }
    };
}
