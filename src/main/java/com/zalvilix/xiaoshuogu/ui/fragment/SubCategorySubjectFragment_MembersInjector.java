/*
 * Dagger members injector for SubCategorySubjectFragment: it keeps a presenter provider, and each
 * injectMembers call fetches a presenter and passes it to
 * BaseRVFragment_MembersInjector.injectMPresenter together with the fragment.
 */
package com.zalvilix.xiaoshuogu.ui.fragment;

import com.zalvilix.xiaoshuogu.base.BaseRVFragment_MembersInjector;
import com.zalvilix.xiaoshuogu.ui.presenter.SubjectFragmentPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SubCategorySubjectFragment_MembersInjector
    implements MembersInjector<SubCategorySubjectFragment> {
  private final Provider<SubjectFragmentPresenter> mPresenterProvider;

  public SubCategorySubjectFragment_MembersInjector(
      Provider<SubjectFragmentPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<SubCategorySubjectFragment> create(
      Provider<SubjectFragmentPresenter> mPresenterProvider) {
    return new SubCategorySubjectFragment_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(SubCategorySubjectFragment instance) {
    // Each call queries the provider again, so whether fragments share one presenter depends on
    // how the provider is bound.
    BaseRVFragment_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
  }
}
