/*
 * Fetches a saved publish draft by the recommend id in the given publish bean and reports the
 * outcome to a PublishTargetCallback. loadDraft shows a cancelable progress dialog on the hosting
 * activity and queues a Volley body request whose raw response is parsed by fetchDraft. Every
 * response or error branch tells the listener either onTargetLoaded or onTargetMissing and then
 * dismisses the dialog. Canceling the dialog finishes the activity.
 */
package publish.draft;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.utils.DataUtils;
import com.netease.community.modules.publish.api.bean.DraftResultBean;
import com.netease.community.modules.publishnew.PublishFlowManager;
import com.netease.community.modules.publishnew.bean.GoPublishNewBean;
import com.netease.newsreader.common.base.dialog.progress.NRProgressDialog;

import app.net.volley.ResponseListener;
import app.publish.PublishTargetCallback;
import app.recommend.PublishRecommendApi;
import app.res.ResourceIds;
import app.util3.JsonUtils;
import dialog.DialogHelper;
import request.BodyRequest;
import request2.Request2;
import volley.VolleyManager;

public class DraftLoader {
    private GoPublishNewBean publishBean;
    private Context context;
    private PublishTargetCallback listener;

    /**
     * The context's type is not checked here; loadDraft does nothing unless the context is a
     * FragmentActivity.
     */
    public DraftLoader(Context context, @NonNull GoPublishNewBean publishBean, @NonNull PublishTargetCallback listener) {
        this.context = context;
        this.publishBean = publishBean;
        this.listener = listener;
    }

    /**
     * Cancel handler for the progress dialog. The dialog argument is ignored, and the cast holds
     * because loadDraft only shows the dialog after its instanceof test.
     */
    private void finishActivity(DialogInterface dialogInterface) {
        ((FragmentActivity) context).finish();
    }

    private DraftResultBean fetchDraft(String str) {
        // The anonymous TypeToken subclass keeps the generic type DraftResultBean at runtime, so
        // the JSON helper can build that type from the response string.
        return JsonUtils.fromJsonToken(str, new TypeToken<DraftResultBean>() {
        });
    }

    public void loadDraft() {
        // If any guard here fails, the method returns silently: no dialog, no request and no
        // listener callback.
        if (!(context instanceof FragmentActivity) || publishBean == null || null == listener) {
            return;
        }
        if (!DataUtils.valid(publishBean.getRecommendId())) {
            return;
        }

        // A dim amount of zero leaves the screen behind the progress dialog undimmed.
        DialogHelper.progress().message(ResourceIds.biz_publish_fetch_draft)
                .onCancel(this::finishActivity)
                .dimAmount(0.0f)
                .cancelable(true)
                .show((FragmentActivity) context);
        Request2 request = PublishRecommendApi.requestRecommendById(publishBean.getRecommendId());
        VolleyManager.addRequest(new BodyRequest<DraftResultBean>(request, this::fetchDraft, new ResponseListener<DraftResultBean>() {

            @Override
            public void onResponse(int i, DraftResultBean draftResultBean) {
                // Only a response whose data and param are both non-null counts as loaded. The
                // param is stored in PublishFlowManager before the listener is told, so the listener
                // already sees it there.
                if (draftResultBean.getData() != null && draftResultBean.getData().getParam() != null) {
                    PublishFlowManager.getInstance().getPublishData().setEditExitsBean(draftResultBean.getData().getParam());
                    listener.onTargetLoaded(draftResultBean.getData().getParam());
                    DialogHelper.dismiss((FragmentActivity) context, NRProgressDialog.class);
                } else {
                    listener.onTargetMissing();
                    DialogHelper.dismiss((FragmentActivity) context, NRProgressDialog.class);
                }
            }

            @Override
            public void onErrorResponse(int i, VolleyError volleyError) {
                // Network and parse failures are reported the same way as a response with no
                // draft.
                listener.onTargetMissing();
                DialogHelper.dismiss((FragmentActivity) context, NRProgressDialog.class);
            }
        }));
    }
}
