package com.lanrato.riversdk.core.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.lanrato.riversdk.common.utils.SpUtils;
import com.lanrato.riversdk.core.login.dao.LoginDao;
import com.lanrato.riversdk.core.login.model.AccountInfo;
import com.lanrato.riversdk.core.login.model.UserType;
import com.lanrato.riversdk.core.util.AESWrapper;
import com.lanrato.riversdk.global.login.storage.GlobalLoginDao;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The stored login: password, account history and profile. */
@RunWith(RobolectricTestRunner.class)
public class LoginDaoTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AESWrapper.getInstance().init(context);
    }

    private static String accounts(List<AccountInfo> list) {
        StringBuilder sb = new StringBuilder();
        for (AccountInfo info : list) {
            sb.append(info.getAccount()).append('/').append(info.getPassword()).append(' ');
        }
        return sb.toString().trim();
    }

    /** The password is kept encrypted, alone and in the history, and reads back as typed. */
    @Test
    public void passwordIsStoredEncryptedAndReadsBack() {
        LoginDao dao = new LoginDao();
        dao.saveLoginAccount(context, "ann", "secret1", UserType.NORMAL_TYPE);
        assertFalse(SpUtils.getString(context, "RIVERSDK_LOGIN_SP_STORAGE", "PREF_PWD", "").contains("secret1"));
        assertFalse(SpUtils.getString(context, "RIVERSDK_LOGIN_SP_STORAGE", "PREF_ACCOUNTS", "").contains("secret1"));
        assertEquals("secret1", dao.getSavedPassword(context));
        assertEquals("ann/secret1", accounts(dao.getAccountList(context)));
    }

    /** A saved account logging in again keeps the history, and an account with a hyphen reads whole. */
    @Test
    public void historyKeepsItsAccounts() {
        LoginDao dao = new LoginDao();
        dao.saveLoginAccount(context, "jo-ann", "pw-1", UserType.NORMAL_TYPE);
        dao.saveLoginAccount(context, "ann", "pw-1", UserType.NORMAL_TYPE);
        dao.saveLoginAccount(context, "jo-ann", "pw-1", UserType.NORMAL_TYPE);
        assertEquals("ann/pw-1 jo-ann/pw-1", accounts(dao.getAccountList(context)));
    }

    /** The login screen's history (the global store) reads an account with a hyphen whole. */
    @Test
    public void globalHistoryReadsAnAccountWithAHyphen() {
        GlobalLoginDao.getInstance().saveLoginAccount(context, "jo-ann", "pw-1", UserType.NORMAL_TYPE);
        assertEquals("jo-ann/pw-1", accounts(GlobalLoginDao.getInstance().getAccountList(context)));
    }

    /** A profile saved with no user type is stored. */
    @Test
    public void profileWithoutUserTypeIsSaved() throws Exception {
        new LoginDao().saveUserProfile(context, null, new JSONObject().put("ID", "42").put("LOGIN_ACCOUNT", "ann"));
        assertEquals("42", new LoginDao().getUserId(context));
    }
}
