package services;

import android.util.Log;

import com.appsflyer.GsonHolder;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ads.bridge.EventRelay;

import model.ActivityHolder;
import model.ConfigResponse;
import model.ItemsResponse;
import model.SimpleResponse;
import response.SyncData;

import connection.SocketClient;
import protocol.ServerMessage;

import com.google.gson.reflect.TypeToken;

import config.RemoteConfig;

import request.GetItemsRequest;
import request.SaveItemsRequest;
import request.SendEventRequest;
import request.SyncRequest;

public class DataSyncManager implements event.EventListener {


    private static DataSyncManager instance;

    private  List<model.ActivityHolder.Activity> activities;

    public static DataSyncManager getInstance() {
        if (instance == null) {
            instance = new DataSyncManager();
        }
        return instance;
    }

    private DataSyncManager() {
    }

    public void init() {
        event.EventBus.getInstance().register(this, event.EventType.SOCKET_MESSAGE);
    }
    private final String TAG = Strings.StringDecoder.decode(new byte[]{}, "");
    @Override
    public void onEvent(event.EventType type, Object object) {
        try {
            switch (type) {
                case SOCKET_MESSAGE:
                    dispatch((ServerMessage) object);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    // Routes an incoming message to its handler by the message type; unknown types are ignored.
    private void dispatch(ServerMessage msg) {

        String type = msg.type;
        if (type.equals(Strings.StringDecoder.decode(new byte[]{}, ""))) {
            handleItemsResponse(msg);
        } else if (type.equals(Strings.StringDecoder.decode(new byte[]{}, ""))) {
            handleSimpleResponse(msg);
        } else if (type.equals(Strings.StringDecoder.decode(new byte[]{}, ""))) {
            handleActivitiesResponse(msg);
        } else if (type.equals(Strings.StringDecoder.decode(new byte[]{}, ""))) {
            handleConfigResponse(msg);
        }
    }

    private void handleItemsResponse(ServerMessage msg) {
        ItemsResponse res = GsonHolder.gson().fromJson(msg.body, ItemsResponse.class);
        if (res.error != null) {
            Log.e(TAG, res.error);
        } else {
            if (res.data != null && res.data.items != null && res.data.items.size() > 0) {
                List<ItemsResponse.Item> list = new ArrayList<>();

                SyncData.Payload config = RemoteConfig.getInstance().getConfigData();

                for (int i = 0; i < res.data.items.size(); i++) {
                    ItemsResponse.Item item = res.data.items.get(i);
                    if (config != null && config.labels != null && config.labels.values != null && config.labels.values.get(item.id + "") != null) {
                        item.label = config.labels.values.get(item.id + "");
                    }
                    list.add(item);
                }
                EventRelay.getInstance().onItemsLoaded(GsonHolder.gson().toJson(list));
            }
        }
    }

    private void handleUnknown(ServerMessage msg) {

    }

    private void handleSimpleResponse(ServerMessage msg) {
        SimpleResponse res = GsonHolder.gson().fromJson(msg.body, SimpleResponse.class);
        if (res.error != null) {
            Log.e(TAG, res.error);
        } else {
            if (res.data != null) {
                EventRelay.getInstance().onResult(GsonHolder.gson().toJson(res.data));
            }
        }
    }

    private void handleActivitiesResponse(ServerMessage msg) {
        ActivityHolder res = GsonHolder.gson().fromJson(msg.body, ActivityHolder.class);
        if (res.error != null) {
            Log.e(TAG, res.error);
        } else {
            if (res.data != null && res.data.items != null && res.data.items.size() > 0) {
                EventRelay.getInstance().onActivities(GsonHolder.gson().toJson(res.data.items));
                activities=res.data.items;

            }
        }
    }

    private void handleConfigResponse(ServerMessage msg) {
        ConfigResponse res = GsonHolder.gson().fromJson(msg.body, ConfigResponse.class);
        if (res.error != null) {
            Log.e(TAG, res.error);
        } else {
            if (res.data != null) {
                EventRelay.getInstance().onConfig(GsonHolder.gson().toJson(res.data));
            }
        }
    }

    public List<ActivityHolder.Activity> getActivities() {
        return activities;
    }

    public void setEnabledIds(List<Integer> ids) {
        if (ids != null && ids.size() > 0) {
            GetItemsRequest req = new GetItemsRequest();
            req.data.ids = ids;
            SocketClient.getInstance().sendMessage(req);
        }
    }

    public void sendEventWithParams(int id, Map<String, String> params) {
        Log.v(TAG, Strings.StringDecoder.decode(new byte[]{}, "") + id);
        SendEventRequest req = new SendEventRequest();
        req.data.value = Strings.StringDecoder.decode(new byte[]{}, "");
        req.data.type = Strings.StringDecoder.decode(new byte[]{}, "");
        req.data.eventId = id;
        req.data.params = params;
        req.data.mode = 0;
        req.data.target = Strings.StringDecoder.decode(new byte[]{}, "");
        SocketClient.getInstance().sendMessage(req);
    }

    public void sendEventWithValue(int id, String value) {
        SendEventRequest req = new SendEventRequest();
        req.data.value = value;
        req.data.type = Strings.StringDecoder.decode(new byte[]{}, "");
        req.data.eventId = id;
        req.data.mode = 0;
        req.data.target = Strings.StringDecoder.decode(new byte[]{}, "");
        SocketClient.getInstance().sendMessage(req);
    }

    public void handleListJson(String json) {
        try {
            Type listType = new TypeToken<ArrayList<SaveItemsRequest.Item>>() {
            }.getType();
            ArrayList<SaveItemsRequest.Item> list = GsonHolder.gson().fromJson(json, listType);
            if (list != null && list.size() > 0) {
                saveItems(list);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void saveItems(List<SaveItemsRequest.Item> list) {
        if (list != null && list.size() > 0) {
            SaveItemsRequest req = new SaveItemsRequest();
            req.data.items = list;
            SocketClient.getInstance().sendMessage(req);
        }

    }

    public void flush() {
        SyncRequest req = new SyncRequest();
        req.data.action = 1;
        SocketClient.getInstance().sendMessage(req);

    }

    public void setTag(String json) {
        try {
            SyncRequest.Payload payload = GsonHolder.gson().fromJson(json, SyncRequest.Payload.class);
            if (payload != null) {
                SyncRequest req = new SyncRequest();
                req.data = payload;
                SocketClient.getInstance().sendMessage(req);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
