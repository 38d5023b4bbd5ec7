/*
 * Builds map-navigation bubbles for the locations on a card, chosen by the first two characters of
 * its formatted type. "09" hotel cards give the address, then the hotel name. "03" movie cards
 * give the cinema, then the cinema address. "0B" cards give the value under the address key in
 * their data. Each non-empty location becomes one bubble with id "-3", show type 2 and a
 * CommonAction with action 10. An empty type or no locations yields an empty list, never null.
 */
package unnamed;

import android.text.TextUtils;

import com.calrorix.android.data.BubbleEntity;
import com.calrorix.android.data.bubbleAction.CommonAction;
import com.calrorix.android.smscard.CardBase;
import com.calrorix.android.smscard.CardHotel;
import com.calrorix.android.smscard.CardMovie;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MapNavBubbleProvider extends BubbleProviderBase {
	@Override
	public List<BubbleEntity> getBubbles(CardBase card) {
		List<BubbleEntity> bubbles = new ArrayList<BubbleEntity>();
		List<String> locations = new ArrayList<String>();
		String formattedType = card.getFormattedType();
		// The card must be non-null, because getFormattedType is called on it directly.
		if(TextUtils.isEmpty(formattedType)) return bubbles;
		
		if(formattedType.startsWith("09")) {
			// Both the prefix and the instanceof check are needed; an "09" card that is not a
			// CardHotel adds no location.
			if(card instanceof CardHotel) {
				if(((CardHotel) card).getAddress() != null){
					String address = ((CardHotel) card).getAddress().getValue();
					if(!TextUtils.isEmpty(address)) locations.add(address);
				}
				
				if(((CardHotel) card).getHotelName() != null){
					String hotelname = ((CardHotel) card).getHotelName().getValue();
					if(!TextUtils.isEmpty(hotelname)) locations.add(hotelname);
				}
			}
		} else if(formattedType.startsWith("03")) {
			if(card instanceof CardMovie) {
				if(((CardMovie) card).getCinema() != null){
					String cinema = ((CardMovie) card).getCinema().getValue();
					if(!TextUtils.isEmpty(cinema)) locations.add(cinema);
				}
				
				if(((CardMovie) card).getCinemaAddrss() != null){
					String address = ((CardMovie) card).getCinemaAddrss().getValue();
					if(!TextUtils.isEmpty(address)) locations.add(address);
				}
			}
		}
		else if (formattedType.startsWith("0B")) {
            Map<String,String> fields = card.getAllData();
            if (!fields.isEmpty()) {
                String address = fields.get("地址");
                if (!TextUtils.isEmpty(address)) {
                    locations.add(address);
                }
            }
        }
		
		// Bubbles follow the order in which locations were added, so a hotel's address bubble
		// comes before its name bubble.
		if(!locations.isEmpty()){
			for(String loc : locations){
				BubbleEntity entity = createMapBubble(loc);
				if(entity != null) bubbles.add(entity);
			}
		}
		
		return bubbles;
	}
	
	/**
	 * The matched words are the location text itself, and the button gets a fixed navigation
	 * label.
	 */
	private BubbleEntity createMapBubble(String location) {
		BubbleEntity entity = new BubbleEntity();
		entity.setMatchedWords(location);
		entity.setId("-3");
		entity.setShowType(2);
		CommonAction action = new CommonAction(entity);
		action.buttonText = "地图导航";
		action.action = 10;
		action.businessType = 1;
		entity.addAction(action);
		
		return entity;
	}
}
