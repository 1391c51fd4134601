/*
 * Base class for operator token fetchers: each subclass passes an OperatorToken to the callback
 * and uses the context read from MobSDK when it is built.
 */
package com.mob.mobverify.login;

import android.content.Context;

import com.mob.MobSDK;
import com.mob.mobverify.core.InternalCallback;
import com.mob.mobverify.datatype.OperatorToken;

public abstract class OperatorLogin {
  public Context context = MobSDK.getContext();

  public abstract void getAccessToken(InternalCallback<OperatorToken> callback);
}
