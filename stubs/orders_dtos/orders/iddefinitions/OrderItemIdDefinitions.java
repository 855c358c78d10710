/*
 * Stand-in for the orders_dtos library, which is not published: only the members this project uses.
 */
package orders_dtos.orders.iddefinitions;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.AllArgsConstructor;
import lombok.Value;

public interface OrderItemIdDefinitions {

    @Value
    @AllArgsConstructor(onConstructor_ = @JsonCreator(mode = JsonCreator.Mode.DELEGATING))
    class BaseOrderItemId {
        @JsonValue
        String id;
    }
}
