/*
 * Releases the item locks that the server holds on a POS basket and then refreshes the local order
 * state, off the UI thread. doInBackground makes its calls in a fixed order: list the basket's
 * locks, send the matching lock tickets to be unlocked, then reload table status. The table status
 * comes from the sales-zone or the without-table request, chosen by a preference. onPreExecute
 * stops the status service and shows a progress dialog. onPostExecute undoes both and reports the
 * outcome to the caller's Handler. The itemTypes and itemIds lists are parallel and are read by
 * the same index.
 */
package com.ellavio.mpos.asynctasks;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.ellavio.mpos.WaiterPadApplication;
import com.ellavio.mpos.controls.CustomProgress;
import com.ellavio.mpos.entities.LockTicket;
import com.ellavio.mpos.entities.NonHorecaItemType;
import com.ellavio.mpos.entities.OrderEntity;
import com.ellavio.mpos.entities.ServiceContext;
import com.ellavio.mpos.entities.TableStatus;
import com.ellavio.mpos.entities.reqres.CommonRequest;
import com.ellavio.mpos.entities.reqres.GetSalesZoneStatusRequest;
import com.ellavio.mpos.entities.reqres.GetSalesZoneStatusResponse;
import com.ellavio.mpos.entities.reqres.ListLockPosBasketItemResponse;
import com.ellavio.mpos.entities.reqres.TableSalesWithoutTableReq;
import com.ellavio.mpos.entities.reqres.TableSalesWithoutTableResp;
import com.ellavio.mpos.entities.reqres.UnlockBasketItemRequest;
import com.ellavio.mpos.entities.reqres.UnlockPosBasketResponse;
import com.ellavio.mpos.managers.LanguageManager;
import com.ellavio.mpos.managers.NetworkManager;
import com.ellavio.mpos.managers.OrderManager;
import com.ellavio.mpos.managers.ParseManager;
import com.ellavio.mpos.managers.RequestType;
import com.ellavio.mpos.utils.Prefs;
import com.ellavio.mpos.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class UnlockPosBasketItemAsync extends AsyncTask<Object, String, UnlockPosBasketResponse> {

	private Context context;
	/**
	 * Raw list read in parallel with itemIds; each element is cast to NonHorecaItemType, so any
	 * other element type fails at runtime.
	 */
	private ArrayList itemTypes;
	/**
	 * Each element is cast to String and paired with the itemTypes entry at the same index; it
	 * must hold at least as many entries as itemTypes.
	 */
	private ArrayList itemIds;
	/**
	 * Created in onPreExecute and read in onPostExecute; AsyncTask runs those two in that order,
	 * so it is set by the time it is dismissed.
	 */
	private CustomProgress progress;
	private Handler handler;
	/**
	 * Identifies the order whose table or sales state is reloaded after the unlock, and whose
	 * customer and coupon data are carried over.
	 */
	private String orderId;

	public UnlockPosBasketItemAsync(Context context, Handler handler,
			ArrayList itemTypes, ArrayList itemIds, String orderId) {
		this.handler = handler;
		this.context = context;
		this.itemTypes = itemTypes;
		this.itemIds = itemIds;
		this.orderId =orderId;
	}

	@Override
	protected UnlockPosBasketResponse doInBackground(Object... params) {
		String json = NetworkManager.getInstance().sendRequest(
				RequestType.LIST_POS_BASKET_ITEMS, params[0]);
		ListLockPosBasketItemResponse response = (ListLockPosBasketItemResponse) ParseManager
				.parse(RequestType.LIST_POS_BASKET_ITEMS, json);

		Utils.logDebug("List Lock Pos Resposne == " + json);

		UnlockPosBasketResponse unlockPosBasketResponse = null;
		// Unlocking only proceeds when the listing parsed and the server reports the basket as
		// locked; every other case falls through to a null result.
		if (json != null && response != null) {
			if (response.getResult() != null
					&& response.getResult().getLockBasketResult() != null
					&& response.getResult().getLockBasketResult().getIsLocked()) {
				// Adding updated session id
				WaiterPadApplication.getServiceContext().setSessionId(
						response.getResult().getSessionId());

				// Gathers the tickets of every requested item into one list, so a single unlock
				// request covers all of them. Items with no tickets return null and are skipped.
				List<LockTicket> lockTicketList = new ArrayList<>();
				for (int i = 0; i < itemTypes.size(); i++) {
					ArrayList<LockTicket> tickets = response.getResult()
							.getLockBasketResult()
							.getLockTicketId((String) itemIds.get(i), ((NonHorecaItemType)itemTypes.get(i)));
					if (tickets != null)
						lockTicketList.addAll(tickets);
				}

				UnlockBasketItemRequest unlockBasketItemRequest = new UnlockBasketItemRequest();
				// Uses the service context whose session id was just refreshed, so the unlock
				// request carries the new session.
				unlockBasketItemRequest.setContext(WaiterPadApplication.getServiceContext());
				unlockBasketItemRequest.setLockTickets(lockTicketList);
				json = NetworkManager.getInstance().sendRequest(RequestType.UNLOCK_BASKET_ITEM,
						unlockBasketItemRequest);
				unlockPosBasketResponse = (UnlockPosBasketResponse) ParseManager
						.parse(RequestType.UNLOCK_BASKET_ITEM, json);

				Utils.logDebug("Unlock POS basket Response : " + json);
				
				if (!Prefs.getBoolean("without_table_preference")) {
					GetSalesZoneStatusRequest getSalesZoneRequest = OrderManager
							.getInstance().createSalesZoneStatusRequest(orderId);
					json = NetworkManager.getInstance().sendRequest(
							RequestType.GET_SALES_ZONE_STATUS,
							getSalesZoneRequest);
					GetSalesZoneStatusResponse getSalesZoneResponse = (GetSalesZoneStatusResponse) ParseManager
							.parse(RequestType.GET_SALES_ZONE_STATUS, json);
					// The order is read before the status update and again after it. The update
					// can replace or drop the entity, so customer fields are copied from the old
					// snapshot onto the new one.
					OrderEntity order = OrderManager.getInstance().getOrder(orderId);
					OrderManager.getInstance().updateSalesZoneStatus(getSalesZoneResponse, false);
					OrderEntity orderEntity = OrderManager.getInstance().getOrder(orderId);
					if (order != null && order.isCustomerSelected() && orderEntity != null) {
						orderEntity.setCustomerCardId(order.getCustomerCardId());
						orderEntity.setCustomerId(order.getCustomerId());
						orderEntity.setCustomerName(order.getCustomerName());
						orderEntity.setCustomerSelected(order.isCustomerSelected());
					}
					
					// The coupon is released when the order vanished after the refresh, or when
					// its table is now AVAILABLE and the earlier order had a coupon applied.
					// Example: table freed with a coupon, so release; table still occupied, so
					// keep.
					if (order != null && (orderEntity == null || (orderEntity.getTableStatus() == TableStatus.AVAILABLE && order.isCouponApplied()))){
						// Released under the session id recorded when the coupon was applied, not
						// the current session.
						releaseCoupon(order.getSessionIdUsedForCoupon());
					}
				} else {
					TableSalesWithoutTableReq getSalesZoneRequest = OrderManager
							.getInstance().createTableSalesWithoutTableRequest();
					json = NetworkManager.getInstance().sendRequest(
							RequestType.TABLE_SALES_WITHOUT_TABLE,
							getSalesZoneRequest);
					TableSalesWithoutTableResp getTableSalesResp = (TableSalesWithoutTableResp) ParseManager
							.parse(RequestType.TABLE_SALES_WITHOUT_TABLE, json);
					OrderEntity order = OrderManager.getInstance().getOrder(orderId);
					// Passes true here, where the sales-zone branch passes false; the flag is
					// forwarded to OrderManager unchanged.
					OrderManager.getInstance().updateTableSalesWithoutTable(getTableSalesResp, true);
					OrderEntity orderEntity = OrderManager.getInstance().getOrder(orderId);
					if (order != null &&  order.isCustomerSelected() && orderEntity != null) {
						orderEntity.setCustomerCardId(order.getCustomerCardId());
						orderEntity.setCustomerId(order.getCustomerId());
						orderEntity.setCustomerName(order.getCustomerName());
						orderEntity.setCustomerSelected(order.isCustomerSelected());
					}
				}
				
				return unlockPosBasketResponse;
			} else {
				Utils.logDebug("No locked ticket found.");
			}
		} else {
			Utils.logDebug("No locked ticket found.");
		}
		return null;
	}

	@Override
	protected void onPostExecute(UnlockPosBasketResponse response) {
		super.onPostExecute(response);
		if (progress.isShowing()) {
			progress.dismiss();
		}
		Message message = Message.obtain();
		// what is 85 when a response exists and either it has no unlock result or that result is
		// valid. Anything else, including a null response, gets 84, with obj possibly null.
		if (response != null
				&& (response.getUnlockBasketItemsResult() == null || response
						.getUnlockBasketItemsResult().getIsValid())) {
			message.what = 85;
			message.obj = response;
		} else {
			message.what = 84;
			message.obj = response;
		}

		if (handler != null)
			handler.sendMessage(message);

		Utils.startStatusService();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		Utils.stopStatusService();
		progress = CustomProgress.show(context, LanguageManager
				.getInstance().getUnlockProgressMessage(), true, false, null);
	}

	
	/**
	 * Builds a fresh ServiceContext from stored preferences instead of reusing the application's
	 * one, so the coupon session id can differ from the current session. The parsed reply is
	 * discarded.
	 */
	private void releaseCoupon(String sessionid){
		String language = Prefs.getDecryptedString("selected_language");
		ServiceContext serviceContext = new ServiceContext(sessionid,
				language, Prefs.getDecryptedString("shopid"),
				Prefs.getDecryptedString("ws_password"));
		CommonRequest commonRequest = new CommonRequest(serviceContext);
		String json = NetworkManager.getInstance().sendRequest(RequestType.COUPON_RELEASE, commonRequest);
		ParseManager.parse(RequestType.COUPON_RELEASE, json);
	}
}
