// Stand-in for the PersistentCookieJar library (com.franmontiel.persistentcookiejar), not served
// here: where a PersistentCookieJar keeps its cookies across process restarts.
package com.franmontiel.persistentcookiejar.persistence;

import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

public interface CookiePersistor {

    List<Cookie> loadAll();

    void saveAll(Collection<Cookie> cookies);

    void removeAll(Collection<Cookie> cookies);

    void clear();
}
