/*
 * Shows book-list subjects for one gender as three tabbed sub-pages plus a tag panel that drops
 * down from the top. initDatas reads the tab titles and the "gender" argument, and configViews
 * then builds the pages with that gender, binds them to the ViewPager and TabLayout, sets up the
 * tag list, and asks SubjectBookListPresenter for tags. initDatas must have run before
 * configViews, because the pages and titles depend on its results. The presenter fills mTagList
 * through showBookListTags. The toolbar tags item toggles the panel, and picking a tag hides it
 * and posts a TagEvent on the default EventBus.
 */
package com.zalvilix.xiaoshuogu.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import butterknife.BindView;

import com.zalvilix.xiaoshuogu.R;
import com.zalvilix.xiaoshuogu.ReaderApplication;
import com.zalvilix.xiaoshuogu.base.BaseFragment;
import com.zalvilix.xiaoshuogu.bean.BookListTags;
import com.zalvilix.xiaoshuogu.bean.support.TagEvent;
import com.zalvilix.xiaoshuogu.common.OnRvItemClickListener;
import com.zalvilix.xiaoshuogu.component.AppComponent;
import com.zalvilix.xiaoshuogu.ui.activity.MyBookListActivity;
import com.zalvilix.xiaoshuogu.ui.adapter.SubjectTagsAdapter;
import com.zalvilix.xiaoshuogu.ui.contract.SubjectBookListContract;
import com.zalvilix.xiaoshuogu.ui.presenter.SubjectBookListPresenter;
import com.zalvilix.xiaoshuogu.utils.ToastUtils;
import com.zalvilix.xiaoshuogu.view.ReboundScrollView;
import com.zalvilix.xiaoshuogu.view.SupportDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CategorySubjectFragment extends BaseFragment implements
        OnRvItemClickListener<String>,
        SubjectBookListContract.View {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.rsvTags)
    ReboundScrollView rsvTags;
    @BindView(R.id.rvTags)
    RecyclerView rvTags;
    /**
     * Built in configViews rather than injected, so it stays null until then; onDestroy detaches
     * it.
     */
    SubjectBookListPresenter mPresenter;

    /**
     * Pages in tab order; position i is titled by subjectBookListCategoryArray[i], so that array
     * needs an entry for every page.
     */
    private final ArrayList<Fragment> mFragmentList = new ArrayList<>();
    private String[] subjectBookListCategoryArray = null;
    /**
     * The same list instance is handed to SubjectTagsAdapter, so showBookListTags edits it in
     * place and the adapter sees the change. It stays empty until tags arrive, and while it is
     * empty showTagGroup refuses to open the panel.
     */
    private List<BookListTags.DataBean> mTagList = new ArrayList<>();
    private SubjectTagsAdapter mTagAdapter;
    /**
     * Last tag picked in the panel; empty until the first pick.
     */
    private String currentTag = "";

    private String gender;

    /**
     * Appends without clearing. The second arguments 1, 0, 2 end up at tab positions 0, 1, 2, so
     * the title array has to follow that order.
     */
    private void initFragment(){
        mFragmentList.add(SubCategorySubjectFragment.newInstance("",1,gender));
        mFragmentList.add(SubCategorySubjectFragment.newInstance("",0,gender));
        mFragmentList.add(SubCategorySubjectFragment.newInstance("",2,gender));
    }

    private void setUpTabLayout() {
        // Uses the child fragment manager because the pages are nested inside this fragment.
        TabFragmentPageAdapter adapter = new TabFragmentPageAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // A limit equal to the page count keeps all three pages alive, so switching tabs never
        // recreates them.
        viewPager.setOffscreenPageLimit(mFragmentList.size());
        tabLayout.setupWithViewPager(viewPager);
    }

    class TabFragmentPageAdapter extends FragmentPagerAdapter {
        public TabFragmentPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return subjectBookListCategoryArray[position];
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the fragment receives no options-menu callbacks, and onOptionsItemSelected
        // below would never see the tags or my-book-list items.
        setHasOptionsMenu(true);
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        //空实现,不能去掉
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The tags item toggles the panel according to whether it is currently shown, and it
        // consumes the event.
        if (item.getItemId() == R.id.menu_tags) {
            if (isVisible(rsvTags)) {
                hideTagGroup();
            } else {
                showTagGroup();
            }
            result = true;
        } else if (item.getItemId() == R.id.menu_my_book_list) {
            // Opens the user's book lists but still returns the superclass result instead of
            // consuming the item.
            startActivity(new Intent(getContext(), MyBookListActivity.class));
            result = super.onOptionsItemSelected(item);
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void showTagGroup() {
        // An empty tag list means the tags have not loaded, so the user gets the network-error
        // toast instead of an empty panel.
        if (mTagList.isEmpty()) {
            ToastUtils.showToast(getString(R.string.network_error_tips));
        } else {
            // Slides the panel from one full height above its place (-1) down to its place (0)
            // over 400 ms.
            Animation mShowAction = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f);
            mShowAction.setDuration(400);
            rsvTags.startAnimation(mShowAction);
            rsvTags.setVisibility(View.VISIBLE);
        }
    }

    private void hideTagGroup() {
        // The reverse slide, from 0 to -1 of its own height. Visibility is set to GONE at once,
        // while the animation runs on the view.
        Animation mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -1f);
        mHiddenAction.setDuration(400);
        rsvTags.startAnimation(mHiddenAction);
        rsvTags.setVisibility(View.GONE);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_category_subject;
    }

    @Override
    protected void setupActivityComponent(AppComponent appComponent) {

    }

    @Override
    public void attachView() {
    }

    @Override
    public void initDatas() {
        subjectBookListCategoryArray = getResources().getStringArray(R.array.subject_book_list_category_array);
        // Assumes arguments were set, as SubjectFragment does; "male" is the fallback when the key
        // is missing.
        gender = getArguments().getString("gender", "male");
    }

    @Override
    public void configViews() {
        initFragment();
        setUpTabLayout();
        rvTags.setHasFixedSize(true);
        rvTags.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvTags.addItemDecoration(new SupportDividerItemDecoration(getActivity(),
                LinearLayoutManager.VERTICAL));
        mTagAdapter = new SubjectTagsAdapter(getActivity(), mTagList);
        mTagAdapter.setItemClickListener(this);
        rvTags.setAdapter(mTagAdapter);

        // first get network data
        mPresenter = new SubjectBookListPresenter(ReaderApplication.getsInstance().getAppComponent().getReaderApi());
        mPresenter.attachView(this);
        mPresenter.getBookListTags();
    }



    @Override
    public void onItemClick(View view, int position, String data) {
        // Hides the panel first, then records the tag and broadcasts it to any EventBus
        // subscribers.
        hideTagGroup();
        currentTag = data;
        // 刷新fragment
        EventBus.getDefault().post(new TagEvent(currentTag));
    }

    @Override
    public void showError() {

    }

    @Override
    public void complete() {

    }

    @Override
    public void showBookListTags(BookListTags data) {
        // Clears before adding, so a repeated load replaces the tags rather than duplicating them.
        mTagList.clear();
        mTagList.addAll(data.data);
        mTagAdapter.notifyDataSetChanged();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before configViews created the presenter.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

}
