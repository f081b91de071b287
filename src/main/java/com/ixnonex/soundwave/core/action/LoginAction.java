/*
 * Logs in. It validates the credentials, calls the API, maps the returned user details into a User
 * and saves it locally. It returns the auth token and user id in a Result.
 */
package com.ixnonex.soundwave.core.action;

import com.google.inject.Inject;
import com.ixnonex.soundwave.api.ApiClient;
import com.ixnonex.soundwave.api.model.UserLoginResponse;
import com.ixnonex.soundwave.core.model.Login;
import com.ixnonex.soundwave.core.model.User;
import com.ixnonex.soundwave.data.repository.UserRepository;
import com.ixnonex.soundwave.mapper.ModelMapper;
import com.ixnonex.soundwave.util.Validations;

public class LoginAction {

    @Inject
    private ApiClient apiClient;

    @Inject
    private UserRepository userRepository;


    public Result run(final Login login) {

        Validations.throwIfNotValid(login);

        // An invalid Login throws before this network call is made.
        final UserLoginResponse response = apiClient.login(login);

        final User user = ModelMapper.anUser().from(response.userDetails);

        // store logged in user
        userRepository.save(user);

        final Result result = new Result();
        result.authToken = response.authorization.authToken;
        // The id is read from the raw response, not from the mapped User.
        result.userId = response.userDetails.id;

        return result;
    }


    /**
     * This is a non-static inner class, so each Result is bound to a LogoutAction-free LoginAction
     * instance. It is only ever created inside run.
     */
    public class Result {
        public String authToken;
        public String userId;
    }
}
