package unnamed;

/**
 * The pages that the service bubbles of cards open.
 */
public class ServiceUrls {

    private static final ServiceUrls instance = new ServiceUrls();

    public static ServiceUrls getInstance() {
        return instance;
    }

    public String getTrainUrl() {
        return "http://train.service.example/timetable";
    }

    public String getHotelUrl() {
        return "http://hotel.service.example/search";
    }

    public String getCarServiceUrl() {
        return "http://car.service.example/";
    }

    public String getMovieReviewUrl() {
        return "http://movie.service.example/review";
    }

    public String getFlightStatusUrl() {
        return "http://flight.service.example/status";
    }

    public String getHotelBookingUrl() {
        return "http://hotel.service.example/booking";
    }

    public String getTravelGuideUrl() {
        return "http://travel.service.example/guide";
    }

    public String getAirportTransferUrl() {
        return "http://car.service.example/airport";
    }
}
