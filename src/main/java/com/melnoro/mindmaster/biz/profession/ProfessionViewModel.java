/*
 * Gives the profession screens one entry point over the four profession presenters. It supplies
 * the app's lowercased language code and fixed source values, and turns a list of ProfessionParam
 * selections into the JSON body that is submitted. submitProfessions builds the body through
 * buildProfessionsObject, which calls buildProfessionParam for each entry, and sends nothing when
 * any entry fails to build.
 */
package com.melnoro.mindmaster.biz.profession;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melnoro.mindmaster.view.base.AppConfig;
import com.melnoro.util.StringUtils;

import java.util.List;

public class ProfessionViewModel extends AndroidViewModel {

    /**
     * One selection: either a layer tag id above zero or a free-text detail, together with its
     * type.
     */
    public static class ProfessionParam {
        int professionType;
        int professionLayerTagId;
        String professionOtherDetail;
    }

    public GetProfessionListPresenter getProfessionListPresenter;
    public EnableProfessionPresenter enableProfessionPresenter;
    public AddProfessionPresenter addProfessionPresenter;
    public CloseProfessionPresenter closeProfessionPresenter;

    public ProfessionViewModel(@NonNull Application application) {
        super(application);
        getProfessionListPresenter = new GetProfessionListPresenter();
        enableProfessionPresenter = new EnableProfessionPresenter();
        addProfessionPresenter = new AddProfessionPresenter();
        closeProfessionPresenter = new CloseProfessionPresenter();
    }

    public void loadProfessionList(int page) {
        getProfessionListPresenter.loadProfessionList(page, AppConfig.getInstance().getLanguageCode().toLowerCase());
    }

    public void loadUserProfession() {
        // The value 100 is passed as source here, unlike the 2 used for the list and for
        // submission.
        getProfessionListPresenter.loadUserProfession(100, AppConfig.getInstance().getLanguageCode().toLowerCase());
    }

    public void enableProfession() {
        enableProfessionPresenter.enableProfession(AppConfig.getInstance().getLanguageCode().toLowerCase());
    }

    public void submitProfessions(List professions) {
        JSONObject jsonObject = buildProfessionsObject(professions);
        // A null body means some entry had neither a positive tag id nor a detail; the submission
        // is then dropped with no event posted.
        if (jsonObject == null) {
            return;
        }
        addProfessionPresenter.submitProfession(jsonObject);
    }

    public void closeProfession() {
        closeProfessionPresenter.closeProfession();
    }

    public JSONObject buildProfessionsObject(List professions) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("source", 2);
        JSONArray jsonArray = new JSONArray();
        // The array is attached before the loop and filled through the same reference. Every
        // element must be a ProfessionParam, or the cast throws; an empty list yields
        // {"source":2,"param":[]}, which is still submitted.
        jsonObject.put("param", jsonArray);
        for (int i = 0; i < professions.size(); i++) {
            ProfessionParam professionParam = (ProfessionParam) professions.get(i);
            JSONObject professionParamJSon = buildProfessionParam(professionParam.professionType, professionParam.professionLayerTagId, professionParam.professionOtherDetail);
            if (professionParamJSon == null) {
                return null;
            }
            jsonArray.add(professionParamJSon);
        }
        return jsonObject;
    }

    public JSONObject buildProfessionParam(int type, int professionLayerTagId, String professionOtherDetail) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", type);
        // A positive tag id wins and any detail is ignored; otherwise the detail is required.
        // Example: type 3, tag 0, detail "Chef" gives {"type":3,"other_detail":"Chef"}, while tag
        // 0 with a blank detail returns null and voids the whole request.
        if (professionLayerTagId > 0) {
            jsonObject.put("layer_tag_id", professionLayerTagId);
        } else if (StringUtils.isBlank(professionOtherDetail)) {
            return null;
        } else {
            jsonObject.put("other_detail", professionOtherDetail);
        }
        return jsonObject;
    }
}
