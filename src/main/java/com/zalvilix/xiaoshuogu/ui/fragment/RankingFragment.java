/*
 * Builds a plain list of every ranking from one network call and opens the matching ranking screen
 * when a row is tapped. The male and female lists are joined into one list, and each row's label
 * comes from the same index in that list. The subscription lives in mDisposable from onCreateView
 * until onDestroy.
 */
package com.zalvilix.xiaoshuogu.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zalvilix.xiaoshuogu.R;
import com.zalvilix.xiaoshuogu.api.BookApi;
import com.zalvilix.xiaoshuogu.bean.Rankings;
import com.zalvilix.xiaoshuogu.ui.activity.SubOtherHomeRankActivity;
import com.zalvilix.xiaoshuogu.ui.activity.SubRankActivity;
import com.zalvilix.xiaoshuogu.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * The rankings, male then female. A ranking with month and total views opens them as tabs.
 */
public class RankingFragment extends Fragment {

    /**
     * Holds the one ranking request so onDestroy can cancel it.
     */
    private final CompositeDisposable mDisposable = new CompositeDisposable();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final ListView listView = new ListView(getContext());
        final String[] genders = getResources().getStringArray(R.array.book_store_category_array);
        // The empty list is returned at once and filled when the rankings arrive on the main
        // thread; an error is only logged, which leaves the list empty.
        mDisposable.add(BookApi.getInstance().getRankingList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rankingList -> {
                    // Copying male into a new list keeps rankingList.male unchanged, so its size
                    // still marks where the female entries begin.
                    final List<Rankings.RankingBean> rankings = new ArrayList<>(rankingList.male);
                    rankings.addAll(rankingList.female);
                    List<String> titles = new ArrayList<>();
                    for (Rankings.RankingBean ranking : rankings) {
                        // titles.size() is the index of the row being added; with 3 male rankings,
                        // rows 0 to 2 get genders[0] and row 3 is the first with genders[1].
                        titles.add(genders[titles.size() < rankingList.male.size() ? 0 : 1] + " · " + ranking.title);
                    }
                    listView.setAdapter(new ArrayAdapter<>(listView.getContext(), android.R.layout.simple_list_item_1, titles));
                    listView.setOnItemClickListener((parent, view, position, id) -> {
                        Rankings.RankingBean ranking = rankings.get(position);
                        // Only rankings with a monthRank go to SubRankActivity, which also
                        // receives the total ranking id; every other ranking opens
                        // SubOtherHomeRankActivity by its id.
                        if (ranking.monthRank != null) {
                            SubRankActivity.startActivity(getContext(), ranking._id, ranking.monthRank, ranking.totalRank, ranking.title);
                        } else {
                            SubOtherHomeRankActivity.startActivity(getContext(), ranking._id, ranking.title);
                        }
                    });
                }, throwable -> LogUtils.e("onError: " + throwable)));
        return listView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing ends a request that is still running, so its callback never fills a list whose
        // fragment is gone.
        mDisposable.dispose();
    }
}
