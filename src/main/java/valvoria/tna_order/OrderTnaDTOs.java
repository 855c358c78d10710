/*
 * Defines immutable Lombok value types and enums for order listings and order TNA state, built to
 * round-trip through Jackson JSON. Each value class is read through its Lombok builder, and the
 * empty builder stub inside it carries the Jackson settings, so JSON property names map straight
 * onto builder methods. TnaOrderInfoDTO writes its DateTime fields as epoch values through the
 * shared serializers. The enums pair each constant with a key or status string and a
 * human-readable display string. OrderTnaStatus reads that status back from JSON without regard to
 * case.
 */
package valvoria.tna_order;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonValue;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.Arrays;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.NonNull;
import lombok.Value;

import valvoria.AccountDTOs;
import valvoria.utils.serializationutils.DateTimeSerializationUtils;

import orders_dtos.orders.iddefinitions.OTLIdDefinitions;
import orders_dtos.orders.ordertype.OrderTypeDTOs;

import org.joda.time.DateTime;

/**
 * Types nested in an interface are implicitly public and static, so callers refer to them as
 * OrderTnaDTOs.OrderListingAction and so on.
 */
public interface OrderTnaDTOs {


    @Value
    @Builder
    @AllArgsConstructor
    @JsonDeserialize(builder = OrderListingActionInfo.OrderListingActionInfoBuilder.class)
    class OrderListingActionInfo {
        OrderListingAction action;
        String displayString;
        boolean completionStatus;

        /**
         * Lombok fills this declared stub with its generated setters, and withPrefix "" lets
         * Jackson call action(...) for a JSON "action" property instead of looking for
         * withAction(...).
         */
        @JsonPOJOBuilder(withPrefix = "")
        public static class OrderListingActionInfoBuilder {

        }
    }

    enum OrderListingAction {

        FACTORY_ALLOCATION("FACTORY_ALLOCATION", "Factory Allocation"),
        TNA_UNASSIGNED("TNA_UNASSIGNED", "TNA unassigned"),
        ORDER_TNA("ORDER_TNA", "Order TNA"),
        TNA_BOARD("TNA_BOARD", "TnA Board");
        private final String key;
        private final String displayName;

        OrderListingAction(String key, String displayName) {
            this.key = key;
            this.displayName = displayName;
        }

        public String getKey() {
            return this.key;
        }

        public String getDisplayName() {
            return this.displayName;
        }
    }

    @Value
    @Builder(toBuilder = true)
    @AllArgsConstructor
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonDeserialize(builder = TnaOrderInfoDTO.TnaOrderInfoDTOBuilder.class)
    class TnaOrderInfoDTO {
        OTLIdDefinitions.OTLId orderId;
        OTLIdDefinitions.UserOTLId orderIdName;
        OrderTypeDTOs.TypeOfOrder typeOfOrder;
        String buyer;
        String style;
        String season;
        String po;
        String erp;
        String color;
        List<String> productTypes;
        String productCategory;

        /**
         * These are primitives, so a builder call that never sets them yields 0 rather than null.
         */
        long minDeliveryDate;
        long maxDeliveryDate;

        String orderStatus;

        List<AccountDTOs.FactoryId> allocatedFactoryIds;

        long orderQty;
        long shippableQty;

        @JsonSerialize(using = DateTimeSerializationUtils.DateTimeAsEpochSerializer.class)
        @JsonDeserialize(using = DateTimeSerializationUtils.DateTimeFromEpochDeserializer.class)
        DateTime orderDate;

        @JsonSerialize(using = DateTimeSerializationUtils.DateTimeAsEpochSerializer.class)
        @JsonDeserialize(using = DateTimeSerializationUtils.DateTimeFromEpochDeserializer.class)
        @NonNull
        DateTime orderCreatedAt;

        /**
         * Deserialization runs through this builder, and this annotation lets JSON properties with
         * no matching builder method be skipped instead of failing.
         */
        @JsonPOJOBuilder(withPrefix = "")
        @JsonIgnoreProperties(ignoreUnknown = true)
        public static class TnaOrderInfoDTOBuilder {

        }

    }

    enum OrderTnaBucket {
        TNA_COMPLETED("TNA_COMPLETED"),
        TNA_PENDING("TNA_PENDING");

        /**
         * Scans the constants in order and needs an exact, case-sensitive match. For example
         * "TNA_PENDING" returns TNA_PENDING, while "tna_pending" or null matches nothing and
         * throws IllegalArgumentException.
         */
        public static OrderTnaBucket getOrderTnaBucket(String displayName) {
            for (OrderTnaBucket bucket : values()) {
                if (bucket.displayName.equals(displayName)) {
                    return bucket;
                }
            }
            throw new IllegalArgumentException("No enum constant for displayName: " + displayName);
        }

        private final String displayName;

        OrderTnaBucket(String displayName) {
            this.displayName = displayName;
        }

        /**
         * Output JSON is the display name, which here matches the constant name.
         */
        @Override
        @JsonValue
        public String toString() {
            return this.displayName;
        }

        public String getDisplayName() {
            return this.displayName;
        }
    }

    enum OrderTnaStatus {
        UNASSIGNED_TNA("UNASSIGNED_TNA", "UNASSIGNED"),
        UNDEFINED_TNA("UNDEFINED_TNA", "INCOMPLETE"),
        /**
         * Here the status string differs from the constant name, so JSON carries
         * "ASSIGNED_TNA_NOT_STARTED" and fromString maps it back to DEFINED_TNA, whereas valueOf
         * would not.
         */
        DEFINED_TNA("ASSIGNED_TNA_NOT_STARTED", "NOT STARTED"),
        ASSIGNED_TNA_IN_PROGRESS("ASSIGNED_TNA_IN_PROGRESS", "IN PROGRESS"),
        COMPLETED_TNA("COMPLETED_TNA", "COMPLETED");

        private final String status;
        private final String displayName;

        OrderTnaStatus(String status, String displayName) {
            this.status = status;
            this.displayName = displayName;
        }

        /**
         * String concatenation and JSON output use the status, not the display name.
         */
        @Override
        @JsonValue
        public String toString() {
            return this.status;
        }

        public static OrderTnaStatus getDefaultOrderTnaStatus() {
            return OrderTnaStatus.UNASSIGNED_TNA;
        }

        /**
         * Matches the status without regard to case, so "completed_tna" gives COMPLETED_TNA. An
         * unknown value or null leaves the stream empty, and get() throws NoSuchElementException.
         */
        @JsonCreator
        public static OrderTnaStatus fromString(String str) {
            return Arrays.stream(OrderTnaStatus.values()).filter(orderTnaStatus -> orderTnaStatus.status.equalsIgnoreCase(str))
                    .findFirst().get();
        }

        /**
         * Matches on the display name, for example "in progress" gives ASSIGNED_TNA_IN_PROGRESS,
         * and fails the same way as fromString on no match.
         */
        public static OrderTnaStatus fromDisplayName(String displayName) {
            return Arrays.stream(OrderTnaStatus.values()).filter(orderTnaStatus -> orderTnaStatus.displayName.equalsIgnoreCase(displayName))
                    .findFirst().get();
        }

        public String getStatus() {
            return this.status;
        }

        public String getDisplayName() {
            return this.displayName;
        }
    }

    @Value
    @Builder
    @AllArgsConstructor
    @JsonDeserialize(builder = BriefUnplannedOrderDetails.BriefUnplannedOrderDetailsBuilder.class)
    class BriefUnplannedOrderDetails {
        OTLIdDefinitions.OTLId orderId;
        OTLIdDefinitions.UserOTLId orderIdName;

        String buyer;
        String style;

        String erp;
        String color;
        String season;
        String po;

        List<String> productTypes;
        /**
         * Stored as a plain String here, whereas TnaOrderInfoDTO uses OrderTypeDTOs.TypeOfOrder.
         */
        String typeOfOrder;

        long minDeliveryDate;
        long maxDeliveryDate;

        @JsonPOJOBuilder(withPrefix = "")
        public static class BriefUnplannedOrderDetailsBuilder {

        }
    }


}
