/*
 * Loads book tables of contents and chapter text for the reader view, choosing a fetch path by a
 * numeric book source and an optional secondary book id. getBookAToc refuses to load while a VPN
 * is connected. For source 2 with a secondary id it delegates to getKSBookChapter. Otherwise it
 * chains the disk cache and network sources and merges their emissions into one chapter list,
 * which the view gets when the chain completes or fails. getChapterRead likewise sends source 2
 * with both ids to getKSBookChapterDetails, and otherwise fetches by URL and patches bodies that
 * carry certain marker text. Every subscription is registered through addDisposable, and results
 * are observed on the main thread.
 */
package com.zalvilix.xiaoshuogu.ui.presenter;

import android.content.Context;

import com.zalvilix.xiaoshuogu.ReaderApplication;
import com.zalvilix.xiaoshuogu.api.BookApi;
import com.zalvilix.xiaoshuogu.base.RxPresenter;
import com.zalvilix.xiaoshuogu.bean.BookAtoc;
import com.zalvilix.xiaoshuogu.bean.BookMixAToc;
import com.zalvilix.xiaoshuogu.bean.BookSource;
import com.zalvilix.xiaoshuogu.bean.ChapterRead;
import com.zalvilix.xiaoshuogu.manager.CacheManager;
import com.zalvilix.xiaoshuogu.ui.contract.BookReadContract;
import com.zalvilix.xiaoshuogu.utils.LogUtils;
import com.zalvilix.xiaoshuogu.utils.NetworkManager;
import com.zalvilix.xiaoshuogu.utils.RxUtil;
import com.zalvilix.xiaoshuogu.utils.StringUtils;
import com.zalvilix.xiaoshuogu.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class BookReadPresenter extends RxPresenter<BookReadContract.View>
        implements BookReadContract.Presenter<BookReadContract.View>{

    private Context mContext;
    private BookApi bookApi;

    @Inject
    public BookReadPresenter(Context context, BookApi bookApi) {
        this.mContext = context;
        this.bookApi = bookApi;
    }

    @Override
    public void getBookMixAToc(String bookId, String viewChapters) {
        // The cache key combines the book id and the viewChapters value, so different chapter
        // views are cached separately.
        String key = StringUtils.creatAcacheKey("book-toc", bookId, viewChapters);

        // Unwraps the mixToc payload and writes each network result to the cache under the same
        // key.
        Observable<BookMixAToc.mixToc> fromNetWork = bookApi.getBookMixAToc(bookId,viewChapters)
                .map(new Function<BookMixAToc, BookMixAToc.mixToc>() {
                    @Override
                    public BookMixAToc.mixToc apply(BookMixAToc data) throws Exception {
                        return data.mixToc;
                    }
                })
                .compose(RxUtil.<BookMixAToc.mixToc>rxCacheBeanHelper(key));
        // concat subscribes to the network only after the disk source completes, so a cached table
        // of contents is emitted before a fresh one.
        Disposable disposable = Observable.concat(RxUtil.<BookMixAToc.mixToc>rxCreateDiskObservable(
                key, BookMixAToc.mixToc.class), fromNetWork)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BookMixAToc.mixToc>() {
                               @Override
                               public void accept(BookMixAToc.mixToc data) {
                                   List<BookMixAToc.mixToc.Chapters> mChapterList = data.chapters;
                                   if (mChapterList != null && !mChapterList.isEmpty()) {
                                       if (mView != null) {
                                       }
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                LogUtils.e("onError: " + throwable);
                                // Failures report chapter index 0 to the view.
                                mView.netError(0);
                            }
                        }
                        , new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        });
        addDisposable(disposable);
    }

    @Override
    public void getBookAToc(final String bookId, String ksBookId, String viewChapters, final int bookSource, final boolean forceUpdate) {
        // With a VPN active, the user gets a long toast, the view gets netError(0), and no request
        // is made.
        if(NetworkManager.isVPNConnected(ReaderApplication.getsInstance())){
            ToastUtils.showLongToast(ReaderApplication.getsInstance()
                    .getString(com.zalvilix.xiaoshuogu.R.string.turn_off_vpn_message));
            mView.netError(0);
        }
        else {
            // Takes the secondary-id path only for source 2 with a non-empty ksBookId; source 2
            // without one falls through to the default branch.
            if (ksBookId != null && ksBookId.length() > 0 && bookSource == 2) {
                getKSBookChapter(bookId, ksBookId, viewChapters, forceUpdate);
            } else {
                final String key = CacheManager.getInstance().getTocListKey(bookId);
                Observable<BookAtoc> tocListObservable;
                // Collects the current best chapter list across all emissions; the view receives
                // it only in the error or completion callback.
                final List<BookAtoc.ChaptersBean> resultChapters = new ArrayList<>();
                switch (bookSource) {
                    case 1:
                        Observable<BookAtoc> zhuishuMixTocFromNetWork = bookApi.getZXSBookMixToc(bookId, "Book id");
                        // forceUpdate skips the disk cache and goes straight to the network.
                        if (forceUpdate) {
                            tocListObservable = zhuishuMixTocFromNetWork;
                        } else {
                            tocListObservable = Observable.concat(
                                    RxUtil.rxCreateDiskObservable(key, BookAtoc.class),
                                    zhuishuMixTocFromNetWork);
                        }

                        break;
                    default:
                        // Looks up the book's sources and picks one id for the second
                        // table-of-contents request.
                        Observable<BookAtoc> tocMixToc2FromNetWork = bookApi.getBookSource("summary", bookId)
                                .flatMap(new Function<List<BookSource>, Observable<BookAtoc>>() {
                                    @Override
                                    public Observable<BookAtoc> apply(List<BookSource> bookSources) throws Exception {
                                        // This local bookId shadows the method parameter and holds
                                        // the chosen source id. Example: for sources [X, Y, Z]
                                        // with none of the two named sources present, Y's id is
                                        // chosen. For a single source, that source is used. For a
                                        // null or empty list it stays empty.
                                        String bookId = "";
                                        if(bookSources != null && bookSources.size()>0) {
                                            for (int i=0; i<bookSources.size();i++) {
                                                BookSource bookSource = bookSources.get(i);
                                                if(bookSource.source.trim().equalsIgnoreCase("xbiquge") ||
                                                        bookSource.source.trim().equalsIgnoreCase("my176")) {
                                                    bookId = bookSource._id;
                                                    break;
                                                }
                                            }
                                            if (bookId.length() == 0) {
                                                if(bookSources.size() > 1) {
                                                    BookSource bookSource = bookSources.get(1);
                                                    bookId = bookSource._id;
                                                }
                                                else {
                                                    BookSource bookSource = bookSources.get(0);
                                                    bookId = bookSource._id;
                                                }
                                            }
                                        }
                                        return bookApi.getBookAToc(bookId, "chapters");
                                    }
                                });
                        Observable<BookAtoc> tocMixTocFromNetWork = bookApi.getBookMixToc(bookId, "Book id");

                        if (forceUpdate) {
                            // Sources run in concat order, so each later one can replace or extend
                            // what an earlier one gave. A failed source's error waits until the
                            // later ones have run, so the fallback lookup still runs.
                            tocListObservable =
                                    Observable.concatArrayDelayError(tocMixTocFromNetWork, tocMixToc2FromNetWork);
                        } else {
                            // With caching allowed, the disk copy comes first, ahead of both
                            // network sources.
                            tocListObservable = Observable.concatArrayDelayError(
                                    RxUtil.rxCreateDiskObservable(key, BookAtoc.class),
                                    tocMixTocFromNetWork, tocMixToc2FromNetWork);
                        }

                        break;
                }
                // observeOn with delayError true lets items already queued reach the main thread
                // before an error does.
                Disposable disposable = tocListObservable
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread(), true)
                        .subscribe(new Consumer<BookAtoc>() {
                                       @Override
                                       public void accept(BookAtoc bookAtoc) {
                                           // Works on a copy, so the filtering below edits this
                                           // list rather than bookAtoc.chapters.
                                           List<BookAtoc.ChaptersBean> chapters = new ArrayList<>();

                                           if (bookAtoc != null && bookAtoc.chapters != null) {
                                               chapters = new ArrayList<>(bookAtoc.chapters);
                                           }
                                           if (chapters != null && chapters.size() > 0) {
                                               if (bookAtoc.source.equalsIgnoreCase("zhuishuvip")) {
                                                   // Drops VIP chapters. After a removal the next item
                                                   // shifts into index i, so i steps back one to check
                                                   // it. Example: for [vip, vip, free], index 0 is
                                                   // removed twice and only free remains.
                                                   for (int i = 0; i < chapters.size(); i++) {
                                                       if (chapters.get(i).isVip) {
                                                           chapters.remove(i);
                                                           i = i - 1;
                                                       }
                                                   }
                                               } else if (bookAtoc.source.equalsIgnoreCase("shuhaha")) {
                                                   // Rewrites each link by replacing "/Index.html" with
                                                   // "/".
                                                   for (int i = 0; i < chapters.size(); i++) {
                                                       chapters.get(i).link = chapters.get(i).link.replace("/Index.html", "/");
                                                   }
                                               }
                                           }

                                           // For source 0, an emission replaces the list and is
                                           // cached only if it has at least as many chapters.
                                           // Example: disk gives 120, the mixed lookup 118, and
                                           // the source lookup 125. The list stays at 120 after
                                           // the second emission and becomes 125 after the third.
                                           if (bookSource == 0) {
                                               if (resultChapters.size() <= chapters.size()) {
                                                   resultChapters.clear();
                                                   resultChapters.addAll(chapters);
                                                   RxUtil.rxCacheListHelper(bookAtoc, key); // re get chapters and save to cache
                                               }
                                           } else {
                                               // Every other source takes each emission as it
                                               // comes, so the last one wins.
                                               resultChapters.clear();
                                               resultChapters.addAll(chapters);
                                               RxUtil.rxCacheListHelper(bookAtoc, key); // re get chapters and save to cache
                                           }
                                       }
                                   }
                                , new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        // On failure the view still gets whatever list was built
                                        // before the error, which may be empty.
                                        if (resultChapters != null) {
                                            if (mView != null)
                                                mView.showBookToc(resultChapters);
                                        }
                                    }
                                }
                                , new Action() {
                                    @Override
                                    public void run() throws Exception {
                                        // On completion the view gets the final merged list once.
                                        if (resultChapters != null) {
                                            if (mView != null)
                                                mView.showBookToc(resultChapters);
                                        }
                                    }
                                });
                addDisposable(disposable);
            }
        }
    }

    @Override
    public void getChapterRead(String url,String ksBookId, String ksChapterId, final int chapter, int bookSource) {
        // Uses the secondary-id endpoint only when both secondary ids are non-empty and the source
        // is 2.
        if(ksBookId != null && ksBookId.length() > 0 &&
                ksChapterId != null  && ksChapterId.length() > 0 &&
                bookSource == 2) {
            getKSBookChapterDetails(ksBookId, ksChapterId, chapter);
        }
        else {
            Disposable disposable = bookApi.getChapterRead(url)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread(), true)
                    .subscribe(new Consumer<ChapterRead>() {
                                   @Override
                                   public void accept(ChapterRead data) {
                                       // A response without a chapter reports netError for that
                                       // chapter index instead of showing anything.
                                       if (data.chapter != null && mView != null) {
                                           // If the body holds either of the first two marker
                                           // phrases, the text is taken from cpContent instead.
                                           // The third marker swaps in a fixed placeholder
                                           // message.
                                           if (data.chapter.body.contains("请安装最新版追书") || data.chapter.body.contains("请更新到最新版APP阅读本作品")) {
                                               data.chapter.body = data.chapter.cpContent;
                                           } else if (data.chapter.body.contains("您当前使用的版本过低")) {
                                               data.chapter.body = "章節整理中，請稍後再試。";
                                           }
                                           mView.showChapterRead(data.chapter, chapter);
                                       } else {
                                           mView.netError(chapter);
                                       }
                                   }
                               }
                            , new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    LogUtils.e("onError: " + throwable);
                                    mView.netError(chapter);
                                }
                            }
                            , new Action() {
                                @Override
                                public void run() throws Exception {

                                }
                            });
            addDisposable(disposable);
        }
    }

    /**
     * Unlike getBookAToc, each emission replaces the list and is shown at once, and completion
     * shows it again. With both disk and network emitting, the view gets three showBookToc calls.
     */
    private void getKSBookChapter(String bookId, String ksBookId, String viewChapters, boolean forceUpdate) {
        final String key = CacheManager.getInstance().getTocListKey(bookId);
        Observable<BookAtoc> tocListObservable;
        Observable<BookAtoc> bookTocKSFromNetWork = bookApi.getKSBookChapter(bookId,ksBookId);

        if(forceUpdate) {
            tocListObservable = bookTocKSFromNetWork;
        }
        else {
            tocListObservable = Observable.concat(RxUtil.rxCreateDiskObservable(key, BookAtoc.class), bookTocKSFromNetWork);
        }

        final List<BookAtoc.ChaptersBean> resultChapters = new ArrayList<>();
        Disposable disposable = tocListObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread(), true)
                .subscribe(new Consumer<BookAtoc>() {
                               @Override
                               public void accept(BookAtoc bookAtoc) {
                                   // A null table of contents or null chapters still clears the
                                   // list, so the view receives an empty list.
                                   List<BookAtoc.ChaptersBean> tempChapters = new ArrayList<>();
                                   if(bookAtoc != null && bookAtoc.chapters != null) {
                                       tempChapters = new ArrayList<>(bookAtoc.chapters);
                                   }
                                   resultChapters.clear();
                                   resultChapters.addAll(tempChapters);
                                   // Caches every emission, including one that just came from the
                                   // disk cache.
                                   RxUtil.rxCacheListHelper(bookAtoc, key); // re get chapters and save to cache

                                   mView.showBookToc(resultChapters);
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                                if (resultChapters != null && mView != null) {
                                    mView.showBookToc(resultChapters);
                                }
                            }
                        }
                        , new Action() {
                            @Override
                            public void run() throws Exception {
                                if (resultChapters != null) {
                                    if (mView != null)
                                        mView.showBookToc(resultChapters);
                                }

                            }
                        });
        addDisposable(disposable);
    }

    /**
     * Shows chapter text from the secondary-id endpoint without the marker-text patching done in
     * getChapterRead.
     */
    private void getKSBookChapterDetails(String ksBookId, String ksChapterId,final int chapter) {
        // observeOn here has no delayError flag, so an error can reach the main thread ahead of
        // items still queued.
        Disposable disposable = bookApi.getKSBookChapterDetails(ksBookId,ksChapterId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ChapterRead>() {
                               @Override
                               public void accept(ChapterRead data) {
                                   if (data.chapter != null && mView != null) {
                                       mView.showChapterRead(data.chapter, chapter);
                                   } else {
                                       mView.netError(chapter);
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                LogUtils.e("onError: " + throwable);
                                mView.netError(chapter);
                            }
                        }
                        , new Action() {
                            @Override
                            public void run() throws Exception {

                            }
                        });
        addDisposable(disposable);
    }
}
