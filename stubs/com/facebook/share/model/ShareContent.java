// Stand-in for the Facebook SDK's ShareContent (com.facebook.share.model.ShareContent): the base
// of what a ShareDialog shares.
package com.facebook.share.model;

public abstract class ShareContent {
}
