/*
 * Dagger component for the whole app. BookApiModule supplies one BookApi for the component's
 * lifetime, and a members injector fills SubCategorySubjectFragment's injected fields.
 */
package com.zalvilix.xiaoshuogu.component;

import com.zalvilix.xiaoshuogu.api.BookApi;
import com.zalvilix.xiaoshuogu.module.BookApiModule;
import com.zalvilix.xiaoshuogu.ui.fragment.SubCategorySubjectFragment;

import javax.inject.Singleton;

import dagger.Component;
import dagger.MembersInjector;

@Singleton
@Component(modules = {BookApiModule.class})
public interface AppComponent {

    // Singleton scope makes every call on one component return the same BookApi.
    BookApi getReaderApi();

    /**
     * The kept SubCategorySubjectFragment_MembersInjector, which fills the page's presenter.
     */
    MembersInjector<SubCategorySubjectFragment> subCategorySubjectFragmentMembersInjector();
}
