/*
 * Defines the immutable JSON request and response types for asking, per OPL, how much of each
 * order item is planned in each factory. A request carries an account and a list of OPL ids. The
 * response nests lists three deep: OPL, then factory, then order item with its planned quantity.
 * Each level can also give the same data as maps keyed by id, built on demand, and the top-level
 * response nests them into one map. Jackson reads each type through its Lombok builder.
 */
package valvoria.plans;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonPOJOBuilder;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.NonNull;
import lombok.Value;

import valvoria.AccountDTOs;
import valvoria.AccountDTOs.FactoryId;

import orders_dtos.orders.iddefinitions.OPLIdDefinitions;
import orders_dtos.orders.iddefinitions.OrderItemIdDefinitions.BaseOrderItemId;

/**
 * Classes declared inside an interface are implicitly public and static, so each type can be built
 * and deserialized without an enclosing instance.
 */
public interface PlanInfoDTOs {

    @Value
    @Builder
    @AllArgsConstructor
    @JsonDeserialize(builder = OPLWisePlanInfoRequest.OPLWisePlanInfoRequestBuilder.class)
    class OPLWisePlanInfoRequest {
        /**
         * Lombok's NonNull makes the constructor and builder throw NullPointerException when this
         * is missing, so a request without an account id is rejected at build time.
         */
        @NonNull
        private final AccountDTOs.AccountId accountId;
        @NonNull
        private final List<OPLIdDefinitions.OPLId> oplIds;

        /**
         * An empty prefix lets Jackson call builder methods named exactly after the fields, such
         * as accountId(...).
         */
        @JsonPOJOBuilder(buildMethodName = "build", withPrefix = "")
        public static class OPLWisePlanInfoRequestBuilder {
        }
    }

    @Value
    @Builder
    @AllArgsConstructor
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonDeserialize(builder = OPLWisePlanInfoResponse.OPLWisePlanInfoResponseBuilder.class)
    class OPLWisePlanInfoResponse {

        @NonNull
        private final List<OPLFactoryWisePlannedInfo> oplFactoryWisePlannedInfos;

        /**
         * JsonIgnore keeps this derived getter out of the serialized JSON. Each call builds fresh
         * maps, and an OPL id listed twice makes toMap throw IllegalStateException.
         */
        @JsonIgnore
        public Map<OPLIdDefinitions.OPLId, Map<AccountDTOs.FactoryId, Map<BaseOrderItemId, Integer>>>
        getOplWiseFactoryWisePlannedInfos() {
            // For OPL A with factory F1 planning I1=5 and I2=3, the result is {A: {F1: {I1: 5, I2:
            // 3}}}.
            return oplFactoryWisePlannedInfos.stream()
                    .collect(Collectors.toMap(
                            OPLFactoryWisePlannedInfo::getOplId,
                            //Mapper Function
                            e -> e.getFactoryWisePlannedInfo().entrySet()
                                    .stream()
                                    .collect(Collectors.toMap(
                                            Map.Entry::getKey,
                                            f -> f.getValue().getOrderItemWisePlannedQty())
                                    )
                    ));
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonPOJOBuilder(buildMethodName = "build", withPrefix = "")
        public static class OPLWisePlanInfoResponseBuilder {
        }
    }

    @Value
    @Builder(toBuilder = true)
    @AllArgsConstructor
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonDeserialize(builder = OPLFactoryWisePlannedInfo.OPLFactoryWisePlannedInfoBuilder.class)
    class OPLFactoryWisePlannedInfo {

        @NonNull
        private final OPLIdDefinitions.OPLId oplId;

        @NonNull
        private final List<FactoryWisePlannedInfo> factoryWisePlannedInfos;

        /**
         * Keys factories by id, and toMap throws IllegalStateException if two entries share a
         * factory id.
         */
        @JsonIgnore
        public Map<AccountDTOs.FactoryId, FactoryWisePlannedInfo> getFactoryWisePlannedInfo() {
            return factoryWisePlannedInfos.stream().collect(Collectors.toMap(
                    FactoryWisePlannedInfo::getFactoryId, info -> info)
            );
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonPOJOBuilder(buildMethodName = "build", withPrefix = "")
        public static class OPLFactoryWisePlannedInfoBuilder {
        }
    }

    /**
     * The toBuilder option lets callers copy an instance and change single fields.
     */
    @Value
    @Builder(toBuilder = true)
    @AllArgsConstructor
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonDeserialize(builder = FactoryWisePlannedInfo.FactoryWisePlannedInfoBuilder.class)
    class FactoryWisePlannedInfo {

        @NonNull
        private final FactoryId factoryId;

        @NonNull
        private final List<OrderItemWisePlanInfo> orderItemWisePlanInfo;

        /**
         * Maps each order item to its planned quantity, and toMap throws IllegalStateException on
         * a repeated order item id.
         */
        @JsonIgnore
        public Map<BaseOrderItemId, Integer> getOrderItemWisePlannedQty() {
            return orderItemWisePlanInfo.stream()
                    .collect(Collectors.toMap(
                            OrderItemWisePlanInfo::getOrderItemId,
                            OrderItemWisePlanInfo::getPlannedQty)
                    );
        }

        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonPOJOBuilder(buildMethodName = "build", withPrefix = "")
        public static class FactoryWisePlannedInfoBuilder {
        }
    }

    @Value
    @Builder(toBuilder = true)
    @AllArgsConstructor
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonDeserialize(builder = OrderItemWisePlanInfo.OrderItemWisePlanInfoBuilder.class)
    class OrderItemWisePlanInfo {

        private final BaseOrderItemId orderItemId;

        /**
         * Being a primitive int, the quantity defaults to 0 when absent from JSON, and it is never
         * null, so toMap never receives a null value here.
         */
        private final int plannedQty;

        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonPOJOBuilder(buildMethodName = "build", withPrefix = "")
        public static class OrderItemWisePlanInfoBuilder {
        }
    }
}
