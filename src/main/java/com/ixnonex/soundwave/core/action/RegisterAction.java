package com.ixnonex.soundwave.core.action;

import com.google.inject.Inject;
import com.ixnonex.soundwave.api.ApiClient;
import com.ixnonex.soundwave.api.model.UserLoginResponse;
import com.ixnonex.soundwave.core.model.Registration;
import com.ixnonex.soundwave.core.model.User;
import com.ixnonex.soundwave.data.repository.UserRepository;
import com.ixnonex.soundwave.mapper.ModelMapper;
import com.ixnonex.soundwave.util.Validations;

public class RegisterAction {

    @Inject
    private ApiClient apiClient;

    @Inject
    private UserRepository userRepository;


    /**
     * An invalid registration throws before any request. The new user is stored locally, and the
     * auth token and user id are returned.
     */
    public Result run(final Registration registration) {

        Validations.throwIfNotValid(registration);

        final UserLoginResponse response = apiClient.register(registration);

        final User user = ModelMapper.anUser().from(response.userDetails);

        // store registered user
        userRepository.save(user);

        final Result result = new Result();
        result.authToken = response.authorization.authToken;
        result.userId = response.userDetails.id;

        return result;
    }


    public class Result {
        public String authToken;
        public String userId;
    }
}
