package com.ellavio.mpos.asynctasks;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.ellavio.mpos.entities.reqres.TableSalesWithoutTableReq;
import com.ellavio.mpos.entities.reqres.TableSalesWithoutTableResp;
import com.ellavio.mpos.managers.NetworkManager;
import com.ellavio.mpos.managers.ParseManager;
import com.ellavio.mpos.managers.RequestType;

/**
 * Loads the open sales of the point of sale when it works without tables. The handler gets 82
 * with the TableSalesWithoutTableResp, or with no object when no answer came.
 */
public class TableSalesWithoutTableAsync extends AsyncTask<TableSalesWithoutTableReq, Void, TableSalesWithoutTableResp> {

	private final Activity activity;
	private final Handler handler;

	public TableSalesWithoutTableAsync(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	protected TableSalesWithoutTableResp doInBackground(TableSalesWithoutTableReq... requests) {
		String json = NetworkManager.getInstance().sendRequest(RequestType.TABLE_SALES_WITHOUT_TABLE, requests[0]);
		return (TableSalesWithoutTableResp) ParseManager.parse(RequestType.TABLE_SALES_WITHOUT_TABLE, json);
	}

	@Override
	protected void onPostExecute(TableSalesWithoutTableResp response) {
		super.onPostExecute(response);
		if (handler != null && !activity.isFinishing()) {
			handler.sendMessage(Message.obtain(handler, 82, response));
		}
	}
}
