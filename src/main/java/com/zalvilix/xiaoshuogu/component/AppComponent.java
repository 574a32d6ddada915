package com.zalvilix.xiaoshuogu.component;

import com.zalvilix.xiaoshuogu.api.BookApi;
import com.zalvilix.xiaoshuogu.module.BookApiModule;

import javax.inject.Singleton;

import dagger.Component;

@Singleton
@Component(modules = {BookApiModule.class})
public interface AppComponent {

    BookApi getReaderApi();
}
