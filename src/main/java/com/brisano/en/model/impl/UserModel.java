/*
 * Implements the user-account and social operations of the model layer on top of the inherited
 * request helper. Each public method builds parameters through JavaRequestParemUtils, sends them
 * with request(), and handles the reply in an anonymous TagRequestListner or
 * LodingTagRequestListener. In those listeners, onStart usually shows a wait dialog. onEnd closes
 * it and, on failure, usually toasts the server message. onSuccess checks the parsed bean before
 * handing it to the caller. ActionResultListener callers get an action number, then 1 for success
 * or 2 for failure, plus an optional payload. Phone login, third-party login and registration also
 * persist the returned user, user token and Rong token through UserInfoSettingUtils.
 */
package com.brisano.en.model.impl;

import android.content.Context;
import android.text.TextUtils;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.instagram.Instagram;
import cn.sharesdk.line.Line;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;

import com.brisano.en.R;
import com.brisano.en.BrisaNoApp;
import com.brisano.en.UserCode;
import com.brisano.en.base.BaseFragment;
import com.brisano.en.base.BaseModel;
import com.brisano.en.bean.CodeBean;
import com.brisano.en.bean.ComparisonBean;
import com.brisano.en.bean.FriendApplyBean;
import com.brisano.en.bean.FriendsBean;
import com.brisano.en.bean.OtherUserBean;
import com.brisano.en.bean.UserSearchBean;
import com.brisano.en.model.IUserModel;
import com.brisano.en.model.PhoneConstantBean;
import com.brisano.en.model.UserBean;
import com.brisano.en.model.UserLoginBean;
import com.brisano.en.model.listener.ActionResultListener;
import com.brisano.en.model.listener.FriendApplyListener;
import com.brisano.en.model.listener.LoginListener;
import com.brisano.en.model.listener.PhoneConstantsListener;
import com.brisano.en.model.listener.RegisterListener;
import com.brisano.en.model.listener.SearchUserListener;
import com.brisano.en.model.listener.SendCodeListener;
import com.brisano.en.model.listener.UserInfoResultListener;
import com.brisano.en.net.ResultMessage;
import com.brisano.en.net.env.Constant;
import com.brisano.en.plugin.share.ThirdPartyLoginManager;
import com.brisano.en.utils.CharacterParser;
import com.brisano.en.utils.JavaRequestParemUtils;
import com.brisano.en.utils.PhoneConstantsUtil;
import com.brisano.en.utils.SharedPreferencesUtils;
import com.brisano.en.utils.UserInfoSettingUtils;
import com.brisano.en.widget.toast.SWToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserModel extends BaseModel implements IUserModel, UserCode {


  /**
   * Kept alongside the copy passed to BaseModel because getPhoneConstantsFriendList reads the
   * device contacts through this fragment's Activity, not through the Context argument it
   * receives.
   */
  private BaseFragment mBaseFragment;

  public UserModel(BaseFragment pBaseFragment) {
    super(pBaseFragment);
    this.mBaseFragment = pBaseFragment;
  }

  /**
   * Binds a phone number to the logged-in account. On success the cached UserBean is read, its
   * mobile and account are both set to the bound number, and the bean is written back, so later
   * reads of the cached profile see the number without a refetch.
   */
  @Override
  public void bindingMobile(String number, String code,
      final ActionResultListener resultListener) {
    // The reply is typed as String and never inspected; only ResultMessage.isSuccess decides
    // between 13 with 1 and 13 with 2.
    request(JavaRequestParemUtils.getBindingMobile(number, code), new TagRequestListner<String>(
        String.class) {

      @Override
      public void onEnd(ResultMessage message) {
        super.onEnd(message);
        // Closed before branching so the dialog goes away on both outcomes.
        dismissWaitDialog();
        if (message.isSuccess()) {
          // 保存用户绑定的手机号
          UserBean mUserBean =
              UserInfoSettingUtils.getUserBean(BrisaNoApp.getInstance());
          mUserBean.setMobile(number);
          mUserBean.setAccount(number);
          UserInfoSettingUtils.setUserBean(BrisaNoApp.getInstance(),
              mUserBean);
          resultListener.onActionResult(13, 1, null);
        } else {
          SWToast.show(message.getMessage());
          resultListener.onActionResult(13, 2, null);
        }
      }

      @Override
      public void onStart() {
        showWatiDialog();
      }
    });
  }

  /**
   * Logs in with a phone number and SMS code; the optional invite code is only passed through to
   * the request parameters.
   */
  @Override
  public void loginWithPhoneNum(final Context context, String phoneNum, String code,
      String inviteCode, final LoginListener loginListener) {
    request(
        JavaRequestParemUtils.getLoginWithPhoneNum(context, phoneNum, code,
            inviteCode), new TagRequestListner<UserLoginBean>(UserLoginBean.class) {

      @Override
      public void onStart() {

        showWatiDialog(getStringByRes(R.string.user_logining));
      }

      @Override
      public boolean onSuccess(UserLoginBean result) throws Exception {
        // Full success needs a bean, a non-empty token and user info together. Only then are the
        // login state, user token and Rong token stored, before loginSuccess reports the server's
        // isNew flag, so the listener runs with credentials already persisted.
        if (null != result && !TextUtils.isEmpty(result.getToken()) && result.getUserInfo() != null) {
          dismissWaitDialog();
          UserInfoSettingUtils.loginIn(context, result.getUserInfo());
          UserInfoSettingUtils.setUserToken(context, result.getToken());
          UserInfoSettingUtils.setRongToken(context, result.getRongToken());
          loginListener.loginSuccess(result.isNew(), result.getUserInfo());
          return true;
        } else if(null != result && TextUtils.isEmpty(result.getToken())) {
          dismissWaitDialog();
          loginListener.loginSuccess(true, result.getUserInfo());
          return true;
        }
        // Reached for a null bean, or for a token without user info; this method then neither
        // closes the dialog nor calls the listener.
        return false;
      }

      @Override
      public void onEnd(ResultMessage message) {
        super.onEnd(message);
        // Only failures are handled here: the dialog closes, the server text is toasted and
        // loginFail is called; successful replies are handled entirely in onSuccess.
        if (!message.isSuccess()) {
          dismissWaitDialog();
          SWToast.show(message.getMessage());
          loginListener.loginFail();
        }
      }
    });
  }

  /**
   * Runs the platform's own sign-in before contacting the server, calling removeThirdParthLogin on
   * the shared ThirdPartyLoginManager before each new thirdPartyLogin. A callback state of 1
   * continues to the server login with the returned openId, access token and user data; any other
   * state ends in loginFail.
   */
  @Override
  public void loginWithThirdParty(final Context context, final String platformName,
      final LoginListener loginListener) {
    ThirdPartyLoginManager.getInstance().removeThirdParthLogin(context);
    ThirdPartyLoginManager.getInstance().thirdPartyLogin(platformName,
        new ThirdPartyLoginManager.ThirdLoginListener() {
          @Override
          public void onThirdLoginCallback(int state, String thirdPlatform, String openId, String accessToken, String userData) {
            if (1 == state) {
              // The platform name is saved to preferences before the server call, so it stays
              // recorded even if the server login then fails.
              SharedPreferencesUtils.setThirdPartyPlatfrom(
                  BrisaNoApp.getInstance(), thirdPlatform);
              // 登录成功,执行登录接口
              loginWithThirdParty(context, openId, accessToken,
                  userData, thirdPlatform, loginListener);
            } else {
              // 登录失败
              loginListener.loginFail();
            }
          }
        });
  }

  /**
   * 根据第三方登录的渠道调用登录接口
   *
   * @param platform
   */
  private void loginWithThirdParty(final Context context, String openId, String accessToken,
      String userData, String platform, final LoginListener loginListener) {

    // An empty or unrecognized platform name maps to 0, and this method then returns without
    // sending a request or calling loginListener. For example, Wechat.NAME becomes 4 and Line.NAME
    // becomes 8.
    int plat = platformFromStringToInt(platform);
    if (plat == 0) {
      return;
    }
    request(
        JavaRequestParemUtils.getLoginWithThirdParty(context, openId, accessToken,
            userData, plat),
        new TagRequestListner<UserLoginBean>(UserLoginBean.class) {

          @Override
          public void onStart() {
            showWatiDialog(getStringByRes(R.string.user_logining));
          }

          @Override
          public boolean onSuccess(UserLoginBean result) throws Exception {
            // Uses the same acceptance test as the phone login, but isNew is always reported as
            // false and there is no empty-token branch: a bean missing the token or the user info
            // returns false.
            if (null != result && !TextUtils.isEmpty(result.getToken()) && result.getUserInfo() != null) {
              dismissWaitDialog();
              UserInfoSettingUtils.loginIn(context, result.getUserInfo());
              UserInfoSettingUtils.setUserToken(context, result.getToken());
              UserInfoSettingUtils.setRongToken(context, result.getRongToken());
              loginListener.loginSuccess(false, result.getUserInfo());
              return true;
            }
            return false;
          }

          @Override
          public void onEnd(ResultMessage message) {
            super.onEnd(message);
            // Unlike the phone login, no toast is shown on failure; the dialog is closed and
            // loginFail is called.
            if (!message.isSuccess()) {
              dismissWaitDialog();
              loginListener.loginFail();
            }
          }
        });
  }

  /**
   * Registers an account with password, SMS code, gender and user name, and on success logs the
   * new user in directly with the returned tokens.
   */
  @Override
  public void register(final Context context, String account, String password, String code, int
      gender, String username,
      final RegisterListener registerListener) {
    request(
        JavaRequestParemUtils.getRegisterParem(context, account, password, code,
            gender, username),
        new TagRequestListner<UserLoginBean>(UserLoginBean.class) {

          @Override
          public void onStart() {

            showWatiDialog(getStringByRes(R.string.user_regitering));
          }

          @Override
          public boolean onSuccess(UserLoginBean result) throws Exception {
            if (null != result && !TextUtils.isEmpty(result.getToken()) && result.getUserInfo() != null) {
              dismissWaitDialog();
              UserInfoSettingUtils.loginIn(context, result.getUserInfo());
              // Only this success path sets the global Constant.userId from the returned user;
              // neither login path in this class assigns it.
              Constant.userId = result.getUserInfo().getId();
              UserInfoSettingUtils.setUserToken(context, result.getToken());
              UserInfoSettingUtils.setRongToken(context, result.getRongToken());
              registerListener.registerSuccess();

              return true;
            }
            return false;
          }

          @Override
          public void onEnd(ResultMessage message) {
            super.onEnd(message);
            // Only failures are handled here; registerSuccess is called from onSuccess.
            if (message.isSuccess()) {
            } else {
              dismissWaitDialog();
              registerListener.registerFail(message);
            }
          }
        });
  }

  /**
   * Sends a friend update whose position value goes into the request parameters. The reply body is
   * not read, and the listener receives 5 with 1 or 2.
   */
  @Override
  public void updataFriendInfo(Context context, String userId, String friendId, final int
      position, final ActionResultListener resultListener) {
    request(
        JavaRequestParemUtils.getUpdataFriendInfo(context, userId, friendId, position)
        , new TagRequestListner<String>(String.class) {

          @Override
          public void onStart() {
            showWatiDialog();
          }

          @Override
          public void onEnd(ResultMessage message) {
            super.onEnd(message);
            dismissWaitDialog();
            if (!message.isSuccess()) {
              SWToast.show(message.getMessage());
              resultListener.onActionResult(5, 2, null);
            } else {
              resultListener.onActionResult(5, 1, null);
            }
          }

        }
    );
  }

  /**
   * Deletes a friend and reports 1 with 1 or 2. shielduser, cancelShieldUser and Checkshielduser
   * use the same first code 1, so a listener shared between them cannot tell these calls apart by
   * that argument alone.
   */
  @Override
  public void deleteFriends(Context context, String userId, String friendId, final ActionResultListener resultListener) {
    request(
        JavaRequestParemUtils.getDeleteFriends(context, userId, friendId)
        , new TagRequestListner<String>(String.class) {
          @Override
          public void onStart() {
            super.onStart();
            showWatiDialog();
          }

          @Override
          public void onEnd(ResultMessage message) {
            super.onEnd(message);
            dismissWaitDialog();
            if (message.isSuccess()) {
              resultListener.onActionResult(1, 1, null);
            } else {
              SWToast.show(message.getMessage());
              resultListener.onActionResult(1, 2, null);
            }
          }

        }
    );
  }

  /**
   * Matches the device contacts against the server. Contacts are indexed by phone number and
   * joined into one comma-separated string for the request. The reply is then merged with the
   * index by makeComparisonBeans to attach contact names and sort letters.
   */
  @Override
  public void getPhoneConstantsFriendList(Context context,
                                          final PhoneConstantsListener constantsListener) {
    final Map<String ,PhoneConstantBean> phoneMap = new HashMap<>();
    List<PhoneConstantBean> phoneConstantBeanList = PhoneConstantsUtil.getPhoneContacts(mBaseFragment.getActivity());
    StringBuilder phoneNums = new StringBuilder();
    for(int i=0;i<phoneConstantBeanList.size();i++) {
      PhoneConstantBean phoneConstantBean = phoneConstantBeanList.get(i);
      // When two contacts share a number, the map keeps only the later one, while the number still
      // appears twice in the joined string.
      phoneMap.put(phoneConstantBean.getPhoneNum(),phoneConstantBean);
      phoneNums.append(phoneConstantBean.getPhoneNum()).append(",");
    }
    String phoneNumStr = phoneNums.toString();
    // Drops the single trailing comma, e.g. "1234,5678," becomes "1234,5678".
    if(phoneNumStr.endsWith(",")){
      phoneNumStr = phoneNumStr.substring(0,phoneNumStr.length()-1);
    }
    // With no contacts the string is empty, so no request is sent and the listener immediately
    // gets an empty list.
    if(!TextUtils.isEmpty(phoneNumStr)) {

      request(
          JavaRequestParemUtils.getPhoneConstantsList(context, phoneNumStr)
          , new LodingTagRequestListener<ComparisonBean>(ComparisonBean.class) {
            @Override
            public void onEnd(ResultMessage message) {
              super.onEnd(message);
              if (message.isSuccess()) {
              } else {
                SWToast.show(message.getMessage());
              }
            }

            @Override
            public boolean onSuccess(List<ComparisonBean> result) throws Exception {
              // A null list returns false without calling the listener; a non-null list, even an
              // empty one, is merged and passed on.
              if (null != result) {
                List<ComparisonBean> comparisonBeans = makeComparisonBeans(result, phoneMap);
                constantsListener.onCallBackFriendList(comparisonBeans);
                return true;
              }
              return false;
            }
          }
      );
    }else{
      constantsListener.onCallBackFriendList(new ArrayList<ComparisonBean>());
    }
  }


  /**
   * 为通讯录好友设置通讯录中的名字及排序首字母
   */
  private List<ComparisonBean> makeComparisonBeans(List<ComparisonBean> result, Map<String, PhoneConstantBean> phoneMap){
    // Returns a new list in server order, but the beans in it are the same objects as in result,
    // modified in place.
    List<ComparisonBean> listComparison = new ArrayList<>();
    for(int i=0;i<result.size();i++){
      ComparisonBean comparisonBean = result.get(i);
      // Only beans whose mobile matches a contact get a name and sort letter; unmatched beans are
      // still added unchanged.
      if(phoneMap.containsKey(comparisonBean.getMobile()) && null != phoneMap.get(comparisonBean.getMobile())) {
        comparisonBean.setOriginalName(phoneMap.get(comparisonBean.getMobile()).getUserName());
        // A fresh CharacterParser is created for every matched bean.
        CharacterParser characterParser = new CharacterParser();
        String str = characterParser.getSelling(comparisonBean.getOriginalName());
        // The first character of the getSelling result, uppercased, picks the group. If getSelling
        // returns "anna", the letter is "A"; if it returns "3d", "3" fails the [A-Z] test and "#"
        // is used instead.
        str = str.substring(0,1).toUpperCase();
        if(str.matches("[A-Z]")){
          comparisonBean.setSortLetters(str.toUpperCase());
        }else{
          comparisonBean.setSortLetters("#");
        }
      }
      listComparison.add(comparisonBean);
    }
    return listComparison;
  }

    /**
     * 查找好友
     */
  @Override
  public void searchFriendsList(Context context, final ActionResultListener resultListener) {
    // Fetches the friend list. A non-null FriendsBean reaches the listener as 4 with 1 and the
    // bean as payload, while a failed reply is toasted and sent as 4 with 2. getAddFollowRequest
    // and getFollowFriends share the first code 4.
    request( JavaRequestParemUtils.getSearchFriendList(context),
        new TagRequestListner<FriendsBean>(FriendsBean.class) {
          @Override
          public void onStart() {
            super.onStart();
            showWatiDialog();
          }

          @Override
          public void onEnd(ResultMessage message) {
            super.onEnd(message);
            dismissWaitDialog();
            if (!message.isSuccess()) {
              SWToast.show(message.getMessage());
              resultListener.onActionResult(4, 2, null);
            }
          }

          @Override
          public boolean onSuccess(FriendsBean result) throws Exception {
            if (null != result) {

              resultListener.onActionResult(4, 1, result);
              return true;
            }
            // A null bean returns false and the listener is not called from here.
            return false;
          }
    });

  }

  /**
   * 加关注关注
   */
  @Override
  public void getAddFollowRequest(Context context, String userId, String friendId, int position, final ActionResultListener resultListener) {
    // Follows a user; only the outcome is reported, as 4 with 1 or 2, and the reply body is
    // ignored.
    request(
            JavaRequestParemUtils.getAddFollow(context, userId, friendId, position)
            , new TagRequestListner<String>(String.class) {
              @Override
              public void onStart() {
                super.onStart();
                showWatiDialog();
              }

              @Override
              public void onEnd(ResultMessage message) {
                super.onEnd(message);
                dismissWaitDialog();
                if (message.isSuccess()) {
                  resultListener.onActionResult(4, 1, null);
                } else {
                  SWToast.show(message.getMessage());
                  resultListener.onActionResult(4, 2, null);
                }
              }

            }
    );
  }

  /**
   * 获取被关注列表
   */
  @Override
  public void getFollowFriends(Context context, String userId, final ActionResultListener resultListener) {
    // Requests the follower list, but the reply is read only as a String and never passed on, so
    // success reaches the listener as 4 with 1 and a null payload.
    request(
        JavaRequestParemUtils.getFollowFriends(context, userId)
        , new TagRequestListner<String>(String.class) {
          @Override
          public void onStart() {
            super.onStart();
            showWatiDialog();
          }

          @Override
          public void onEnd(ResultMessage message) {
            super.onEnd(message);
            dismissWaitDialog();
            if (message.isSuccess()) {
              resultListener.onActionResult(4, 1, null);
            } else {
              SWToast.show(message.getMessage());
              resultListener.onActionResult(4, 2, null);
            }
          }

        }
    );
  }

  /**
   * Accepts or rejects a friend application, with the action code chosen from status on both
   * outcomes: status 1 reports as 2 and any other value as 3. For example, status 1 with a
   * successful reply gives onActionResult(2, 1, null), and status 0 with a failure gives (3, 2,
   * null).
   */
  @Override
  public void handleFriendApply(Context context, String userId, final int status, final ActionResultListener resultListener) {
    request(
        JavaRequestParemUtils.getHandleFriends(context, userId, status)
        , new TagRequestListner<String>(String.class) {
          @Override
          public void onStart() {
            super.onStart();
            showWatiDialog();
          }

          @Override
          public void onEnd(ResultMessage message) {
            super.onEnd(message);
            dismissWaitDialog();
            if (message.isSuccess()) {
              resultListener.onActionResult(status == 1 ?  2 : 3 , 1, null);
            } else {
              SWToast.show(message.getMessage());
              resultListener.onActionResult(status == 1 ?  2 : 3 , 2, null);
            }
          }

        }
    );
  }

  /**
   * Loads pending friend applications; FriendApplyListener gets 1 with the list or 2 with null.
   */
  @Override
  public void getFriendApplyList(Context context, final FriendApplyListener resultListener) {
    request(
        JavaRequestParemUtils.getFriendApplyList(context)
        , new LodingTagRequestListener<FriendApplyBean>(FriendApplyBean.class) {

          @Override
          public void onEnd(ResultMessage message) {
            super.onEnd(message);
            if (message.isSuccess()) {
            } else {
              // A failed reply only toasts, and only when the server message is non-empty; the
              // listener is not called on this path.
              if (!TextUtils.isEmpty(message.getMessage())) {
                SWToast.show(message.getMessage());
              }
            }
          }

          @Override
          public boolean onSuccess(List<FriendApplyBean> result) throws Exception {
            // An empty but non-null list still counts as success.
            if (result != null) {
              resultListener.getFriendApplyCallback(1, result);
              return true;
            } else {
              resultListener.getFriendApplyCallback(2, null);
              return false;
            }
          }
          
        }
    );
  }
  /**
   * 检测验证码是否正确
   */
  @Override
  public void checkedCode(Context context, String phoneNum, String code, int position,
                          final LoginListener loginListener) {
    // Verifies an SMS code. The answer arrives through loginSuccess: its first argument carries
    // CodeBean.isFlag() and the user argument is always null. Failed replies go to loginFail.
    request(
        JavaRequestParemUtils.checkedCode(context, phoneNum, code, position)
        , new TagRequestListner<CodeBean>(CodeBean.class) {
          @Override
          public void onStart() {
            showWatiDialog();
          }

          @Override
          public void onEnd(ResultMessage message) {
            super.onEnd(message);
            // The dialog is closed here only on failure; on success onSuccess closes it once it
            // has a non-null bean.
            if (message.isSuccess()) {

            } else {
              dismissWaitDialog();
              SWToast.show(message.getMessage());
              loginListener.loginFail();
            }
          }

          @Override
          public boolean onSuccess(CodeBean result) throws Exception {
            if (result != null) {
              dismissWaitDialog();
              if (result.isFlag()) {
                loginListener.loginSuccess(true, null);
              } else {
                loginListener.loginSuccess(false, null);
              }
              return true;
            }
            return false;
          }
        }
    );
  }

  /**
   * 查找用户
   */
  @Override
  public void searchUserById(Context context, String name, final SearchUserListener listener) {
    // Looks up a user by the given name string. A result counts only if it carries a non-empty id,
    // and then reaches searchUserByIdCallback as 1; a bean without an id returns false with no
    // callback from onSuccess.
    request(
        JavaRequestParemUtils.getSearchUserParem(context, name)
        , new TagRequestListner<UserSearchBean>(UserSearchBean.class) {

          @Override
          public void onStart() {
            showWatiDialog();
          }

          @Override
          public void onEnd(ResultMessage message) {
            super.onEnd(message);
            dismissWaitDialog();
            if (message.isSuccess()) {
            } else {
              SWToast.show(message.getMessage());
              listener.searchUserByIdCallback(2, null);
            }
          }

          @Override
          public boolean onSuccess(UserSearchBean result) throws Exception {

            if (result != null && !TextUtils.isEmpty(result.getId())) {

              listener.searchUserByIdCallback(1, result);
              return true;
            }
            return false;
          }
        }
    );
  }


  /**
   * 查询手机验证码
   */
  public void getSmsCode(Context context, String phoneNum, final int type, final int position,
                         final SendCodeListener codeListener) {
    // Requests an SMS code. type and position are request parameters and are also echoed back to
    // getCodeSuccess together with the returned code. Success requires a non-empty code; failure
    // passes the whole ResultMessage to getCodeFail.
    request(
        JavaRequestParemUtils.getSendSmsParem(context, phoneNum, type, position)
        , new TagRequestListner<CodeBean>(CodeBean.class) {

          @Override
          public void onStart() {
            showWatiDialog();
          }

          @Override
          public void onEnd(ResultMessage message) {
            super.onEnd(message);
            dismissWaitDialog();
            if (message.isSuccess()) {
            } else {
              SWToast.show(message.getMessage());
              codeListener.getCodeFail(message);
            }
          }

          @Override
          public boolean onSuccess(CodeBean result) throws Exception {
            if (result != null && !TextUtils.isEmpty(result.getCode())) {
              codeListener.getCodeSuccess(type, position, result.getCode());
              return true;
            }
            return false;
          }
        }
    );
  }

  /**
   * 获取个人信息
   */
  @Override
  public void getUserInfo(Context context, final UserInfoResultListener resultListener) {
    // Fetches the current user's profile without a wait dialog; onStart only calls super. A failed
    // reply and a null bean both report 8 with 2, and the null case takes its return value from
    // the superclass onSuccess.
    request(
        JavaRequestParemUtils.getUserInfo(context)
        , new TagRequestListner<UserBean>(UserBean.class) {

          @Override
          public void onStart() {
            super.onStart();
          }

          @Override
          public void onEnd(ResultMessage message) {
            super.onEnd(message);
            if (message.isSuccess()) {
            } else {
              SWToast.show(message.getMessage());
              resultListener.onActionResult(8, 2, null);
            }
          }

          @Override
          public boolean onSuccess(UserBean result) throws Exception {
            if (null != result) {
              resultListener.onActionResult(8, 1, result);
              return true;
            } else {
              resultListener.onActionResult(8, 2, null);
              return super.onSuccess(result);
            }
          }

        }
    );
  }

  /**
   * 获取其他人信息
   */
  @Override
  public void getOtherInfo(Context context, String userId, final ActionResultListener resultListener) {
    // Follows the same pattern as getUserInfo for another user's profile, also under code 8, so a
    // listener handling both cannot separate them by that code.
    request(
        JavaRequestParemUtils.getOtherInfo(context, userId)
        , new TagRequestListner<OtherUserBean>(OtherUserBean.class) {

          @Override
          public void onStart() {
            super.onStart();
          }

          @Override
          public void onEnd(ResultMessage message) {
            super.onEnd(message);
            if (message.isSuccess()) {
            } else {
              SWToast.show(message.getMessage());
              resultListener.onActionResult(8, 2, null);
            }
          }

          @Override
          public boolean onSuccess(OtherUserBean result) throws Exception {
            if (null != result) {
              resultListener.onActionResult(8, 1, result);
              return true;
            } else {
              resultListener.onActionResult(8, 2, null);
              return super.onSuccess(result);
            }
          }

        }
    );
  }

  /**
   * 修改用户个人信息
   *
   * @param context
   */
  @Override
  public void updateUserInfo(Context context, String avatar, int gender, String username,
                             String sign, String birthday, String city,
                             int height, int blood, String profession, String company,
                             final ActionResultListener resultListener) {

    // Sends all editable profile fields in one request and passes the server's updated UserBean as
    // 6 with 1. Unlike bindingMobile, this method does not write the cached UserBean.
    request(
        JavaRequestParemUtils.getUpdateUserInfoParem(context, avatar, gender, username, sign, birthday, city, height,
            blood, profession, company)
        , new TagRequestListner<UserBean>(UserBean.class) {

          @Override
          public void onStart() {
            showWatiDialog();
          }

          @Override
          public void onEnd(ResultMessage message) {
            super.onEnd(message);
            dismissWaitDialog();
            if (message.isSuccess()) {
            } else {
              SWToast.show(message.getMessage());
              resultListener.onActionResult(6, 2, null);
            }
          }

          @Override
          public boolean onSuccess(UserBean result) throws Exception {
            if (result != null) {
              resultListener.onActionResult(6, 1, result);
              return true;
            }
            return false;
          }
        }
    );
  }

  /**
   * 退出登录
   *
   * @param context
   * @param resultListener
   */
  public void loginOut(Context context, final ActionResultListener resultListener) {
    // Logs out on the server and reports 27 with 1 or 2; this method clears no stored token or
    // user data itself.
    request(
        JavaRequestParemUtils.getLoginOut(context)
        , new TagRequestListner<String>(String.class) {

          @Override
          public void onStart() {
            showWatiDialog();
          }

          @Override
          public void onEnd(ResultMessage message) {
            super.onEnd(message);
            dismissWaitDialog();
            if (message.isSuccess()) {
              resultListener.onActionResult(27, 1, null);
            } else {
              SWToast.show(message.getMessage());
              resultListener.onActionResult(27, 2, null);
            }
          }
        }
    );
  }

  /**
   * 修改用户头像
   *
   * @param imagePath
   */
  @Override
  public void updateImagePath(Context context, String imagePath,
                              final ActionResultListener resultListener) {
    // Reuses the full profile-update parameters with only the avatar set. The other string fields
    // are null, and gender, height and blood are 0, so getUpdateUserInfoParem's handling of nulls
    // and zeros decides what else the server receives.
    request(
        JavaRequestParemUtils.getUpdateUserInfoParem(context,
            imagePath, 0, null, null, null, null,
            0, 0, null, null)
        , new TagRequestListner<UserBean>(UserBean.class) {

          @Override
          public void onStart() {
            showWatiDialog();
          }

          @Override
          public void onEnd(ResultMessage message) {
            super.onEnd(message);
            dismissWaitDialog();
            if (message.isSuccess()) {
            } else {
              // Unlike updateUserInfo, a failure here reports 6 with 2 without a toast.
              resultListener.onActionResult(6, 2, null);
            }
          }

          @Override
          public boolean onSuccess(UserBean result) throws Exception {
            if (result != null) {
              resultListener.onActionResult(6, 1, result);
              return true;
            }
            return false;
          }
        }
    );
  }

  private int platformFromStringToInt(String platString) {
    if (TextUtils.isEmpty(platString)) {
      return 0;
    }
    if (platString.equals(QQ.NAME)) {
      return 5;
    } else if (platString.equals(SinaWeibo.NAME)) {
      return 6;
    } else if (platString.equals(Wechat.NAME)) {
      return 4;
    } else if (platString.equals(Facebook.NAME)) {
      return 1;
    } else if (platString.equals(Twitter.NAME)) {
      return 2;
    } else if (platString.equals(Instagram.NAME)) {
      return 3;
    } else if (platString.equals(Line.NAME)) {
      return 8;
    } else{
      return 0;
    }
  }

  /**
   * 屏蔽用户
   */
  @Override
  public void shielduser(Context context, String targetUserId, final ActionResultListener resultListener) {
    // Blocks a user and reports 1 with 1 or 2.
    request(
            JavaRequestParemUtils.getShieldUserParem(context, targetUserId)
            , new TagRequestListner<String>(String.class) {

              @Override
              public void onStart() {
                super.onStart();
                showWatiDialog();
              }

              @Override
              public void onEnd(ResultMessage message) {
                super.onEnd(message);
                dismissWaitDialog();
                if (message.isSuccess()) {
                  resultListener.onActionResult(1, 1, null);
                } else {
                  SWToast.show(message.getMessage());
                  resultListener.onActionResult(1, 2, null);
                }
              }

            }
    );
  }

  @Override
  public void Checkshielduser(Context context, String targetUserId, String shieldid, final ActionResultListener resultListener) {
    // Asks whether a block exists for the target user and block id, and passes the Boolean answer
    // as the payload of 1 with 1.
    request(
            JavaRequestParemUtils.getCheckShieldUserParem(context, targetUserId, shieldid)
            , new TagRequestListner<Boolean>(Boolean.class) {
              @Override
              public void onStart() {
                super.onStart();
                showWatiDialog();
              }

              @Override
              public void onEnd(ResultMessage message) {
                super.onEnd(message);
                dismissWaitDialog();
                if (!message.isSuccess()) {
                  SWToast.show(message.getMessage());
                  resultListener.onActionResult(1 , 2 , null);
                }
              }

              @Override
              public boolean onSuccess(Boolean result) throws Exception {
                // onSuccess never returns false and does not check the result, so a null result is
                // passed on as a null payload.
                resultListener.onActionResult(1 , 1 , result);


                return true;
              }
            }
    );
  }



  /**
   * 解除屏蔽用户
   */
  @Override
  public void cancelShieldUser(Context context, String targetUserId, final ActionResultListener resultListener) {
    // Removes a block and reports 1 with 1 or 2, the same codes as shielduser.
    request(
            JavaRequestParemUtils.getCancelShieldUserParem(context, targetUserId)
            , new TagRequestListner<String>(String.class) {

              @Override
              public void onStart() {
                super.onStart();
                showWatiDialog();
              }

              @Override
              public void onEnd(ResultMessage message) {
                super.onEnd(message);
                dismissWaitDialog();
                if (message.isSuccess()) {
                  resultListener.onActionResult(1, 1, null);
                } else {
                  SWToast.show(message.getMessage());
                  resultListener.onActionResult(1, 2, null);
                }
              }

            }
    );
  }

  /**
   * 用户举报功能
   */
  @Override
  public void reportUser(Context context, String reportUserId, String reason, int reportType,
                         int reportedType, final ActionResultListener resultListener) {
    // Files a report built from the reported user id and the two type numbers; the outcome is
    // reported as 16 with 1 or 2.
    request(
        JavaRequestParemUtils.getReportParem(context, reportUserId, reportType, reportedType)
        , new TagRequestListner<String>(String.class) {
          @Override
          public void onStart() {
            super.onStart();
            showWatiDialog();
          }

          @Override
          public void onEnd(ResultMessage message) {
            super.onEnd(message);
            dismissWaitDialog();
            if (message.isSuccess()) {
              resultListener.onActionResult(16, 1, null);
            } else {
              SWToast.show(message.getMessage());
              resultListener.onActionResult(16, 2, null);
            }
          }
        }
    );
  }

  /**
   * 检查用户信息图片地址是否有效
   */
  @Override
  public void checkUserInfoUrl(String url, int position, final ActionResultListener resultListener) {
    // Checks an image address and takes no Context. Under code 29 the payload is a Boolean on both
    // paths: false after a failed reply, or the server's flag on success.
    request(JavaRequestParemUtils.getcheckUserInfoUrl(url, position)
        , new TagRequestListner<CodeBean>(CodeBean.class) {
          @Override
          public void onStart() {
            showWatiDialog();
          }

          @Override
          public void onEnd(ResultMessage message) {
            super.onEnd(message);
            dismissWaitDialog();
            // Only failures are reported here; onSuccess reports the server flag.
            if (message.isSuccess()) {
            } else {
              SWToast.show(message.getMessage());
              resultListener.onActionResult(29, 2, false);
            }
          }

          @Override
          public boolean onSuccess(CodeBean result) throws Exception {
            if(null != result){
              resultListener.onActionResult(29, 1, result.isFlag());
                return true;
            }
            // A null bean returns false with no listener call from onSuccess.
            return false;
          }
        }
    );
  }
}
