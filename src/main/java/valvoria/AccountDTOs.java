package valvoria;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import lombok.AllArgsConstructor;
import lombok.Value;

/**
 * The interface only groups the id types. Its nested classes are implicitly static, so they need
 * no outer instance.
 */
public interface AccountDTOs {

    /**
     * Written and read in JSON as the plain id string.
     */
    @Value
    @AllArgsConstructor(onConstructor_ = @JsonCreator(mode = JsonCreator.Mode.DELEGATING))
    class AccountId {
        @JsonValue
        String id;
    }

    /**
     * Written and read in JSON as the plain id string; equal ids make equal map keys.
     */
    @Value
    @AllArgsConstructor(onConstructor_ = @JsonCreator(mode = JsonCreator.Mode.DELEGATING))
    class FactoryId {
        @JsonValue
        String id;
    }
}
